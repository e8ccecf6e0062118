/*
 * Tracks jail state for online players and enforces it through Bukkit events. A static list caches
 * JailPlayer records, and a record is loaded from a per-UUID YAML file when it is not cached. On
 * join, after one tick, the UUID cache is handed a callback that creates or loads the record and
 * re-jails it through logIn. On quit, the record's state is written out and the record is dropped;
 * onDisable writes out every cached record. While a player is jailed, breaking, placing,
 * interacting and teleporting are cancelled or allowed by the jail's settings, and respawns are
 * sent to the jail.
 */
package com.talrorix.jails.jail;

import com.talrorix.jails.Constants;
import com.talrorix.jails.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class JPlayerHandler implements Listener {

	/**
	 * Shared by all handler instances and static calls. It holds one record per name as long as
	 * records are added only through newPlayer and getPlayer, which search it first.
	 */
	private static ArrayList<JailPlayer> players = new ArrayList<JailPlayer>();
	
	/**
	 * Registers this handler's events with the plugin
	 * @param instance The plugin
	 */
	public JPlayerHandler(Main instance) {
		Bukkit.getPluginManager().registerEvents(this, instance);
	}
	
	/**
	 * Create a new JailPlayer for the specified player
	 * @param p The player
	 * @return The new JailPlayer, or the existing one, if p is already JailPlayer
	 */
	public static JailPlayer newPlayer(Player p) {
		// Falls back to a fresh record only when neither the list nor a saved file has one for
		// this player.
		JailPlayer j = getPlayer(p);
		if (j == null) {
			JailPlayer j2 = new JailPlayer(p, true);
			players.add(j2);
			return j2;
		}
		return j;
	}
	
	/**
	 * Get a loaded JailPlayer, or load it from saved data (filesystem)
	 * @param p The player
	 * @return The JailPlayer, or null if not found
	 */
	public static JailPlayer getPlayer(Player p) {
		for (JailPlayer j : players) {
			// Matching is by name, ignoring case, not by UUID.
			if (j.getName().equalsIgnoreCase(p.getName())) {
				return j;
			}
		}
		
		File f = null;
		try {
			// The file is named after the player's UUID string plus ".yml". If the lookup throws,
			// f stays null and the method returns null.
			f = new File(Constants.PLAYER_DATA_DIRECTORY, Main.getInstance().getUUIDCache().getId(p.getName()).toString() + ".yml");
		} catch (Exception e) {
			Main.getInstance().getLogger().severe("Error fetching UUID of " + p.getName() + "! Check if mojang servers are down, otherwise contact developer.");
			e.printStackTrace();
		}
		if (f != null && f.exists()) {
			// Passing false keeps the saved "jailed" flag, so logIn can restore an unfinished
			// sentence.
			JailPlayer j1 = new JailPlayer(p, false);
			players.add(j1);
			return j1;
		}
		
		return null;
	}
	
	/**
	 * Checks a player for data, and alters their data
	 * @param p The player
	 */
	public static void checkPlayer(Player p) {
		JailPlayer jp = newPlayer(p);
		if (jp != null) {
			jp.logIn();
		}
	}
	
	public static void onDisable() {
		for (JailPlayer jp : players) {
			jp.logOut();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// The one-tick delay runs the UUID fetch after the join event has finished. The callback's
		// return value of 0 is not used by this code.
		new BukkitRunnable() {
			public void run() {
				Main.getInstance().getUUIDCache().fetchNameAndRunMethod(e.getPlayer(), new Callable<Integer>() {
					public Integer call() {
						checkPlayer(e.getPlayer());
						return 0;
					}
				});
			}
		}.runTaskLater(Main.getInstance(), 1L);
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		// logOut runs before removal, so the jail, remaining time and last location are saved
		// while the record still holds them.
		JailPlayer jp = getPlayer(e.getPlayer());
		jp.logOut();
		players.remove(jp);
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		JailPlayer jp = getPlayer(e.getPlayer());
		if (jp.isJailed()) {
			Jail j = jp.getJail();
			// The setting is stored as an Object and unboxed here. The event is cancelled when the
			// setting is false; for example, with settings.block_break false the break is blocked.
			e.setCancelled(!(boolean) j.getSetting(Jail.Setting.BLOCK_BREAK));
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		JailPlayer jp = getPlayer(e.getPlayer());
		if (jp.isJailed()) {
			Jail j = jp.getJail();
			e.setCancelled(!(boolean) j.getSetting(Jail.Setting.BLOCK_PLACE));
		}
	}
	
	@EventHandler
	public void onUse(PlayerInteractEvent e) {
		JailPlayer jp = getPlayer(e.getPlayer());
		if (jp.isJailed()) {
			Jail j = jp.getJail();
			e.setCancelled(!(boolean) j.getSetting(Jail.Setting.INTERACT));
		}
	}
	
	@EventHandler
	public void onTeleport(PlayerTeleportEvent e) {
		JailPlayer jp = getPlayer(e.getPlayer());
		if (jp.isJailed()) {
			Jail j = jp.getJail();
			e.setCancelled(!(boolean) j.getSetting(Jail.Setting.TELEPORT));
		}
	}
	
	/**
	 * HIGHEST runs after lower priorities, so this respawn location replaces theirs. Events
	 * already cancelled are skipped.
	 */
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled=true)
	public void onRespawn(PlayerRespawnEvent e) {
		JailPlayer jp = getPlayer(e.getPlayer());
		if (jp.isJailed()) {
			e.setRespawnLocation(jp.getJail().getLocation());
		}
	}
	
}
