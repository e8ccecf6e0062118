/* Stand-in for the Bukkit API (not on Maven Central): an online player; his messages print with his name before them. */
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player extends OfflinePlayer implements CommandSender {

	private final boolean op;
	private final PrintStream out;
	private Location location;

	public Player(String name, boolean op, Location location, PrintStream out) {
		super(name);
		this.op = op;
		this.location = location;
		this.out = out;
	}

	public Location getLocation() {
		return location;
	}

	/** Fires PlayerTeleportEvent, and moves the player only when no listener cancels it. */
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			location = to;
		}
		return !event.isCancelled();
	}

	/** The server's own, not Bukkit's: fires PlayerRespawnEvent and puts the player where it ends. */
	public void respawn(Location spawn) {
		PlayerRespawnEvent event = new PlayerRespawnEvent(this, spawn);
		Bukkit.getPluginManager().callEvent(event);
		location = event.getRespawnLocation();
	}

	/** Reaches the player only while this is the Player object of his visit, as on a server. */
	@Override
	public void sendMessage(String message) {
		if (Bukkit.getPlayer(getName()) == this) {
			out.println("[" + getName() + "] " + message);
		}
	}

	/** An op has every permission, any other player none. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}
}
