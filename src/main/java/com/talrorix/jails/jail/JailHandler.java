package com.talrorix.jails.jail;

import com.talrorix.jails.Constants;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Location;

public class JailHandler {
	
	private static ArrayList<Jail> jails = new ArrayList<Jail>();
	
	/**
	 * Create a new jail
	 * @param name The name of the jail
	 * @param loc The location of the jail
	 * @return The new jail, or null if a jail with that name already exists
	 */
	public static Jail newJail(String name, Location loc) {
		// Returns null on a duplicate name, so loadJails never adds a jail twice.
		Jail j = getJail(name);
		if (j == null) {
			Jail j2 = new Jail(name, loc);
			jails.add(j2);
			return j2;
		}
		return null;
	}
	
	/**
	 * Delete a jail (from RAM)
	 * @param name The name of the jail
	 * @return True, if jail was successfully deleted
	 */
	public static boolean deleteJail(String name) {
		// Removes the jail from memory only; its file stays and loadJails will bring it back.
		Jail j = getJail(name);
		if (j != null) {
			jails.remove(j);
			return true;
		}
		return false;
	}
	
	/**
	 * Get a jail from a string
	 * @param name The name of the jail
	 * @return The jail
	 */
	public static Jail getJail(String name) {
		for (Jail j : jails) {
			if (j.getName().equalsIgnoreCase(name)) {
				return j;
			}
		}
		
		return null;
	}

	public static void saveJails() {
		for (Jail j : jails) {
			j.save();
		}
	}

	public static void loadJails() {
		if (Constants.JAILS_DIRECTORY.listFiles() != null) {
			if (Constants.JAILS_DIRECTORY.listFiles().length > 0) {
				for (File f : Constants.JAILS_DIRECTORY.listFiles()) {
					//Create the jail only if it doesn't already exist
					JailHandler.newJail(f.getName().replace(".yml", ""), null);
				}
			}
		}
	}
	
	public static ArrayList<Jail> getJails() {
		// Returns the live list, not a copy.
		return jails;
	}
	
}
