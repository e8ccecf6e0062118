package com.talrorix.jails.jail;

import com.talrorix.jails.Main;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class JailCountdown extends BukkitRunnable {

	Player player;
	int durrem;
	
	public JailCountdown(Player player, int duration) {
		this.player = player;
		durrem = duration;
	}
	
	public void start() {
		this.runTaskTimer(Main.getInstance(), 5, 20);
	}
	
	public void stop() {
		this.cancel();
	}
	
	@Override
	public void run() {
		if (durrem <= 0) {
			this.cancel();
			onFinish();
		}
		durrem--;
	}
	
	/**
	 * Called when player has exceeded jail time
	 */
	public abstract void onFinish();
	
	public Player getPlayer() {
		return player;
	}
	
	public int getRemainingDuration() {
		return durrem;
	}
	
	public boolean isRunning() {
		if (durrem > 0) {
			return true;
		}
		return false;
	}
	
}
