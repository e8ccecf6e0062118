/* Stand-in for the Bukkit API (not on Maven Central). */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {

	/**
	 * Unlike Bukkit's, takes no from and to locations.
	 */
	public PlayerTeleportEvent(Player player) {
		super(player);
	}
}
