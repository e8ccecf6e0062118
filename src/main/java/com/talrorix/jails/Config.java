/*
 * Wraps one YAML file: the constructor creates the file empty if it is missing and then loads it,
 * getConfig exposes the loaded tree, and saveConfig writes it back; I/O errors are printed, not
 * thrown.
 */
package com.talrorix.jails;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	private File             file;
	private FileConfiguration filecon;

	/**
	 * Resolves the name plus .yml inside the plugin's data folder; for example, config becomes
	 * config.yml.
	 */
	public Config(Main instance, String file) {
		this(new File(instance.getDataFolder(), file + ".yml"));
	}

	public Config(File file) {
		this.file = file;
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		filecon = YamlConfiguration.loadConfiguration(file);
	}

	public void saveConfig() {
		try {
			filecon.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadConfig() {
		filecon = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return filecon;
	}

	public File getFile() {
		return file;
	}

}
