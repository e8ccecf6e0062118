/* Stand-in for the Bukkit API (not on Maven Central): the plug-in's main class, set up by the stand-in Server. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;

public abstract class JavaPlugin {

	private File dataFolder;
	private Logger logger;
	private Map<String, Command> commands;

	/** The server's own, not Bukkit's: gives the plug-in what plugin.yml and the server folder make of it. */
	public void init(File dataFolder, Logger logger, Map<String, Command> commands) {
		this.dataFolder = dataFolder;
		this.logger = logger;
		this.commands = commands;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	/** Copies the resource of the plug-in's jar into the data folder, unless it is there already and replace is false. */
	public void saveResource(String resourcePath, boolean replace) {
		File file = new File(dataFolder, resourcePath);
		if (replace || !file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
				// A resource missing from the jar throws NullPointerException here; Bukkit throws
				// IllegalArgumentException.
				Files.write(file.toPath(), in.readAllBytes());
			} catch (IOException e) {
				throw new IllegalArgumentException("Could not save " + resourcePath, e);
			}
		}
	}
}
