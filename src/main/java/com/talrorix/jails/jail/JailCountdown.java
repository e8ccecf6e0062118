/*
 * Counts a jail sentence down in seconds as a repeating Bukkit task. start schedules the first run
 * after 5 ticks and then one run every 20 ticks. When the counter reaches zero, the task cancels
 * itself and calls onFinish, which each subclass supplies.
 */
package com.talrorix.jails.jail;

import com.talrorix.jails.Main;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class JailCountdown extends BukkitRunnable {

	Player player;
	int remainingDuration;
	
	public JailCountdown(Player player, int duration) {
		this.player = player;
		remainingDuration = duration;
	}
	
	public void start() {
		this.runTaskTimer(Main.getInstance(), 5, 20);
	}
	
	public void stop() {
		this.cancel();
	}
	
	@Override
	public void run() {
		// Trace with a duration of 2: the first run sees 2 and leaves 1, the second leaves 0, and
		// the third sees 0, cancels, calls onFinish, then decrements.
		if (remainingDuration <= 0) {
			this.cancel();
			onFinish();
		}
		remainingDuration--;
	}
	
	/**
	 * Called when player has exceeded jail time
	 */
	public abstract void onFinish();
	
	public Player getPlayer() {
		return player;
	}
	
	public int getRemainingDuration() {
		return remainingDuration;
	}
	
	/**
	 * Decided by the counter alone, not by whether the task is still scheduled.
	 */
	public boolean isRunning() {
		if (remainingDuration > 0) {
			return true;
		}
		return false;
	}
	
}
