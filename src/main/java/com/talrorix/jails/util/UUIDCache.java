package com.talrorix.jails.util;

import com.talrorix.jails.Main;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.bukkit.entity.Player;

public class UUIDCache {

	private HashMap<String, UUID> ids = new HashMap<String, UUID>();

	/**
	 * An empty cache, filled as players are fetched while the plugin runs
	 * @param instance The plugin
	 */
	public UUIDCache(Main instance) {
	}

	/**
	 * Store the player's name with their UUID, then run the method
	 * @param p The player
	 * @param method What to run once the UUID is stored
	 */
	public void fetchNameAndRunMethod(Player p, Callable<Integer> method) {
		ids.put(p.getName(), p.getUniqueId());
		try {
			method.call();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the stored UUID of a player
	 * @param name The player's name
	 * @return The UUID, or null if none is stored
	 */
	public UUID getId(String name) {
		return ids.get(name);
	}

}
