/*
 * Plugin entry point: enable loads the config, fills in missing message keys, loads jails,
 * registers the ojail command, prepares the data folders and the UUID cache, and then checks
 * players who are already online. Disable saves jails and shuts down the player handler. The
 * static instance and config give other classes, such as Constants, access to the plugin.
 */
package com.talrorix.jails;

import com.talrorix.jails.command.Handler;
import com.talrorix.jails.jail.JPlayerHandler;
import com.talrorix.jails.jail.JailHandler;
import com.talrorix.jails.util.UUIDCache;
import com.talrorix.jails.util.Utils;

import java.util.concurrent.Callable;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Config cfg;
	private static Main   instance;

	private UUIDCache uuidcache;

	@Override
	public void onEnable() {
		long start = System.currentTimeMillis();
		// Set first, because Constants builds its folder paths through getInstance.
		instance = this;
		// With replace set to false, the bundled config.yml is only copied when no file exists
		// yet.
		saveResource("config.yml", false);
		cfg = new Config(this, "config");
		checkConfig();

		Utils.convertOldToNew();

		JailHandler.loadJails();

		getCommand("ojail").setExecutor(new Handler());

		if (!Constants.JAILS_DIRECTORY.exists()) {
			Constants.JAILS_DIRECTORY.mkdir();
		}
		if (!Constants.PLAYER_DATA_DIRECTORY.exists()) {
			Constants.PLAYER_DATA_DIRECTORY.mkdir();
		}

		uuidcache = new UUIDCache(this);
		new JPlayerHandler(this);

		// Each online player's name is fetched through the UUID cache first, and
		// JPlayerHandler.checkPlayer runs inside the callback passed to fetchNameAndRunMethod.
		for (Player p : Bukkit.getOnlinePlayers()) {
			uuidcache.fetchNameAndRunMethod(p, new Callable<Integer>() {

				@Override
				public Integer call() {
					JPlayerHandler.checkPlayer(p);
					return 0;
				}
			});
		}
		long end = System.currentTimeMillis();
		getLogger().info(new StringBuilder("Enabled in ").append(end - start).append("ms!").toString());
	}

	@Override
	public void onDisable() {
		JailHandler.saveJails();
		JPlayerHandler.onDisable();
	}

	public UUIDCache getUUIDCache() {
		return uuidcache;
	}

	public static Main getInstance() {
		return instance;
	}

	public static FileConfiguration getDataConfig() {
		return cfg.getConfig();
	}

	/**
	 * Each call pairs a message path with the same default that Constants falls back to; the
	 * config is saved once after all keys have been checked.
	 */
	private void checkConfig() {
		Utils.hasPath(cfg, "Messages.jailed", "&9You have been jailed for &6%t%&9!");
		Utils.hasPath(cfg, "Messages.unjailed", "&9You have been unjailed");
		Utils.hasPath(cfg, "Messages.created", "&9Jail &6%j% &9has been created!");
		Utils.hasPath(cfg, "Messages.deleted", "&9Jail &6%j% &9has been deleted!");
		Utils.hasPath(cfg, "Messages.already-exists", "&9Jail &6%j% &9already exists!");
		Utils.hasPath(cfg, "Messages.doesnt-exist", "&9Jail &6%j% &9does not exists!");
		Utils.hasPath(cfg, "Messages.player-only", "&cThis command can only be performed by players!");
		Utils.hasPath(cfg, "Messages.no-permission", "&cYou do not have permission to do this!");
		Utils.hasPath(cfg, "Messages.player-offline", "&cPlayer &4%n% &cis offline!");
		Utils.hasPath(cfg, "Messages.player-jailed", "&9You have jailed &6%n%&9!");
		Utils.hasPath(cfg, "Messages.player-unjailed", "&9You have unjailed &6%n%&9!");
		Utils.hasPath(cfg, "Messages.player-failed-unjailed", "&cFailed to unjail &4%n%&c!");
		Utils.hasPath(cfg, "Messages.no-number", "&4%v% &cis not a number!");
		Utils.hasPath(cfg, "Messages.no-jails", "&cNo jails exist yet!");
		Utils.hasPath(cfg, "Messages.setting-changed", "&9Setting &6%s% &9has been changed to &6%v%&9 for jail &6%j%&9!");
		Utils.hasPath(cfg, "Messages.no-setting", "&cSetting &4%s% &cdoes not exist!");
		cfg.saveConfig();
	}
}
