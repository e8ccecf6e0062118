package com.talrorix.jails.util;

import com.talrorix.jails.Config;
import com.talrorix.jails.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Utils {

	private static final String[] UNIT_NAMES = { "year", "month", "week", "day", "hour", "minute", "second" };
	private static final int[] UNIT_SECONDS = { 31536000, 2592000, 604800, 86400, 3600, 60, 1 };

	/**
	 * Set a default value where the path is missing
	 * @param cfg The config
	 * @param path The path
	 * @param def The default value
	 */
	public static void hasPath(Config cfg, String path, Object def) {
		if (cfg.getConfig().get(path) == null) {
			cfg.getConfig().set(path, def);
		}
	}

	/**
	 * Add a value to a list in the config, and save it
	 * @param cfg The config
	 * @param path The path of the list
	 * @param value The value
	 */
	public static void addToConfigList(Config cfg, String path, Object value) {
		List<Object> list = new ArrayList<Object>(cfg.getConfig().getList(path));
		list.add(value);
		cfg.getConfig().set(path, list);
		cfg.saveConfig();
	}

	/**
	 * Remove a value from a list in the config, and save it
	 * @param cfg The config
	 * @param path The path of the list
	 * @param value The value
	 */
	public static void removeFromConfigList(Config cfg, String path, Object value) {
		List<Object> list = new ArrayList<Object>(cfg.getConfig().getList(path));
		list.remove(value);
		cfg.getConfig().set(path, list);
		cfg.saveConfig();
	}

	/**
	 * @param loc The location
	 * @return "world,x,y,z,yaw,pitch"
	 */
	public static String LocationToString(Location loc) {
		return new StringBuilder().append(loc.getWorld().getName()).append(',').append(loc.getX()).append(',').append(loc.getY()).append(',').append(loc.getZ())
				.append(',').append(loc.getYaw()).append(',').append(loc.getPitch()).toString();
	}

	/**
	 * @param s A location as LocationToString writes it
	 * @return The location
	 */
	public static Location StringToLocation(String s) {
		String[] p = s.split(",");
		return new Location(Bukkit.getWorld(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4]),
				Float.parseFloat(p[5]));
	}

	/**
	 * @param args The arguments
	 * @param start The first argument to join
	 * @return The arguments from start, joined with spaces
	 */
	public static String getFinalArg(String[] args, int start) {
		return String.join(" ", Arrays.copyOfRange(args, start, args.length));
	}

	/**
	 * Read a duration such as "1d 2h 30m 10s" or "90s"; units are y, mo, w, d, h, m and s, or any word they begin, and a number alone is seconds
	 * @param time The duration
	 * @param future True for a time to come, false for one gone by
	 * @return The seconds, negative for a time gone by
	 */
	public static int parseDateDiff(String time, boolean future) {
		long seconds = 0;
		Matcher m = Pattern.compile("(\\d+)\\s*([a-z]*)").matcher(time.toLowerCase());
		while (m.find()) {
			String unit = m.group(2).isEmpty() ? "s" : m.group(2);
			int i = unit.startsWith("mo") ? 1 : "y?wdhms".indexOf(unit.charAt(0));
			if (i >= 0) {
				seconds += Long.parseLong(m.group(1)) * UNIT_SECONDS[i];
			}
		}
		int s = (int) Math.min(seconds, Integer.MAX_VALUE);
		return future ? s : -s;
	}

	/**
	 * Write a duration out in words
	 * @param seconds The duration
	 * @return The duration, e.g. "1 minute 30 seconds"
	 */
	public static String formatDateDiff(int seconds) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < UNIT_NAMES.length; i++) {
			int n = seconds / UNIT_SECONDS[i];
			if (n > 0) {
				sb.append(' ').append(n).append(' ').append(UNIT_NAMES[i]).append(n > 1 ? "s" : "");
				seconds -= n * UNIT_SECONDS[i];
			}
		}
		return sb.length() > 0 ? sb.substring(1) : "0 seconds";
	}

	/**
	 * Move player data from the old name-keyed files (playerData/name.yml) to the UUID-keyed ones (playerData/uuid.yml)
	 */
	public static void convertOldToNew() {
		File[] files = Constants.PLAYER_DATA_DIRECTORY.listFiles();
		if (files != null) {
			for (File f : files) {
				String name = f.getName().replace(".yml", "");
				if (!name.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}")) {
					f.renameTo(new File(f.getParentFile(), Bukkit.getOfflinePlayer(name).getUniqueId() + ".yml"));
				}
			}
		}
	}

}
