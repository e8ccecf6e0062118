/*
 * Keeps one player's jail state, stored in a YAML file named by the player's UUID. jail records
 * the current location, raises the jail count, teleports the player to the jail, adds their name
 * to its list and starts a countdown whose onFinish calls unjail. logOut saves the jail name,
 * remaining seconds and last location, then clears them from memory; logIn restores them when the
 * file says "jailed". A player counts as jailed exactly when the jail field is non-null.
 */
package com.talrorix.jails.jail;

import com.talrorix.jails.Config;
import com.talrorix.jails.Constants;
import com.talrorix.jails.Main;
import com.talrorix.jails.util.Utils;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class JailPlayer {
	
	private Player player;
	private Jail jail;
	private JailCountdown jcd;
	private Location lastLoc;
	private Config config;
	/**
	 * Total number of times jailed, saved under "jails".
	 */
	private int jails;
	
	public JailPlayer(Player player, boolean isNew) {
		// A UUID must already be cached for the name; otherwise this throws
		// IllegalArgumentException and no record is made.
		if (Main.getInstance().getUUIDCache().getId(player.getName()) != null) {
			config = new Config(new File(Constants.PLAYER_DATA_DIRECTORY, Main.getInstance().getUUIDCache().getId(player.getName()).toString() + ".yml"));
			this.player = player;
			FileConfiguration fc = config.getConfig();
			jails = fc.getInt("jails", 0);
			if (isNew) {
				// A new record starts unjailed, so a later logIn does nothing until the player is
				// jailed.
				fc.set("jailed", false);
				config.saveConfig();
			}
		}else {
			throw new IllegalArgumentException("UUID of " + player.getName() + " is null in the stored list! Please contact developer and provides steps to recreate this issue!");
		}
	}
	
	public boolean jail(Jail jail, int duration) {
		// Returns false and changes nothing when the player is already jailed.
		if (!this.isJailed()) {
			this.lastLoc = player.getLocation();
			this.jails++;
			//Add to config
			FileConfiguration fc = config.getConfig();
			fc.set("jails", jails);
			config.saveConfig();
			//Add player to jail
			player.teleport(jail.getLocation());
			// Jail.jail returns the same jail, so this both lists the name and marks this record
			// as jailed.
			this.jail = jail.jail(this.getName());
			player.sendMessage(Constants.MSG_JAILED.replace("%t%", Utils.formatDateDiff(duration)));
			// The countdown calls back into this record's unjail when time runs out.
			jcd = new JailCountdown(player, duration) {
				@Override
				public void onFinish() {
					unjail();
				}
			};
			jcd.start();
			return true;
		}else {
			return false;
		}
	}
	
	public boolean unjail() {
		if (this.isJailed()) {
			this.jail.unjail(this.getName());
			this.jail = null;
			// Remove from config
			FileConfiguration fc = config.getConfig();
			// Clears the stored sentence and sets remaining to -1, so logIn will not restore it.
			fc.set("jailed", false);
			fc.set("jail", null);
			fc.set("remaining", -1);
			fc.set("lastLoc", null);
			config.saveConfig();
			// When teleport returns false, a console tppos command is sent with the block
			// coordinates of the last location.
			if (!player.teleport(lastLoc)) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tppos " + player.getName() + " " + lastLoc.getBlockX() + " " + lastLoc.getBlockY() + " " + lastLoc.getBlockZ());
			}
			player.teleport(lastLoc);
			player.sendMessage(Constants.MSG_UNJAILED);
			jcd.stop();
			jcd = null;
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Re-jail the player
	 */
	public void logIn() {
		// The countdown restarts from the saved remaining seconds, since logOut stops it before
		// reading the value.
		if (config.getConfig().getBoolean("jailed")) {
			FileConfiguration fc = config.getConfig();
			this.jail = JailHandler.getJail(fc.getString("jail")).jail(getName());
			this.lastLoc = Utils.StringToLocation(fc.getString("lastLoc"));
			jcd = new JailCountdown(player, fc.getInt("remaining")) {
				@Override
				public void onFinish() {
					unjail();
				}
			};
			jcd.start();
		}
	}
	
	/**
	 * Store the player's jail info to config
	 */
	public void logOut() {
		// Only jailed players have anything to save; stop runs first so the counter is frozen
		// before it is written.
		if (jail != null) {
			jcd.stop();
			FileConfiguration fc = config.getConfig();
			fc.set("jailed", true);
			fc.set("jail", jail.getName());
			fc.set("remaining", jcd.getRemainingDuration());
			fc.set("lastLoc", Utils.LocationToString(lastLoc));
			config.saveConfig();
			jcd = null;
			jail = null;
			lastLoc = null;
		}
	}
	
	public String getName() {
		return player.getName();
	}
	
	public JailCountdown getJailCountdown() {
		return jcd;
	}
	
	public Jail getJail() {
		return jail;
	}
	
	public boolean isJailed() {
		if (jail != null) {
			return true;
		}
		return false;
	}
	
	public int getJails() {
		return jails;
	}
	
}
