/*
 * Holds a named jail in its own YAML file in the jails directory: a location, a "jailed" list of
 * player names, and four settings. If the constructor gets a null location, it reads the location
 * back from the file, which is how JailHandler reloads saved jails. It then writes the name and
 * location and fills in the "jailed" and setting keys. Each setting is read and written under
 * "settings." plus its lower-cased enum name.
 */
package com.talrorix.jails.jail;

import com.talrorix.jails.Config;
import com.talrorix.jails.Constants;
import com.talrorix.jails.util.Utils;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class Jail {

	String name;
	Location loc;
	Config cfg;
	
	/**
	 * Each constant maps to a config key; for example, BLOCK_BREAK maps to "settings.block_break",
	 * one of the keys given a default below.
	 */
	public static enum Setting {
		BLOCK_BREAK,
		BLOCK_PLACE,
		INTERACT,
		TELEPORT
	}
	
	public Jail(String name, Location location) {
		this.name = name;
		cfg = new Config(new File(Constants.JAILS_DIRECTORY, name + ".yml"));
		if (location == null) {
			loc = Utils.StringToLocation(cfg.getConfig().getString("location"));
		} else {
			loc = location;
		}
		// Name and location are written before the defaults, so a jail built from a Location gets
		// its file contents right away.
		this.save();
		//Alter configs
		Utils.hasPath(cfg, "jailed", new ArrayList<String>());
		// Each setting is given false here, which leads JPlayerHandler to cancel that action for
		// jailed players.
		Utils.hasPath(cfg, "settings.block_break", false);
		Utils.hasPath(cfg, "settings.block_place", false);
		Utils.hasPath(cfg, "settings.interact", false);
		Utils.hasPath(cfg, "settings.teleport", false);
		cfg.saveConfig();
	}
	
	public String getName() {
		return name;
	}

	public Location getLocation() {
		return loc;
	}
	
	public void setSetting(Setting setting, Object value) {
		cfg.getConfig().set("settings." + setting.name().toLowerCase(), value);
		cfg.saveConfig();
	}
	
	public Object getSetting(Setting setting) {
		return cfg.getConfig().get("settings." + setting.name().toLowerCase());
	}
	
	/**
	 * Adds the name only when the list exists and does not already contain it, so there are no
	 * duplicates. Matching is case-sensitive. Returns this so JailPlayer can store the result as
	 * the player's jail.
	 */
	public Jail jail(String player) {
		if (cfg.getConfig().getList("jailed") != null) {
			if (!cfg.getConfig().getList("jailed").contains(player)) {
				Utils.addToConfigList(cfg, "jailed", player);
			}
		}
		return this;
	}
	
	/**
	 * Removes the name only if it is present; returns this like jail.
	 */
	public Jail unjail(String player) {
		if (cfg.getConfig().getList("jailed") != null) {
			if (cfg.getConfig().getList("jailed").contains(player)) {
				Utils.removeFromConfigList(cfg, "jailed", player);
			}
		}
		return this;
	}
	
	public void save() {
		FileConfiguration fc = cfg.getConfig();
		fc.set("name", getName());
		fc.set("location", Utils.LocationToString(getLocation()));
		cfg.saveConfig();
	}
	
}
