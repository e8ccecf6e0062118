/* Stand-in for the Bukkit API (not on Maven Central): loads a FileConfiguration from a YAML file through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** Loads the file; one that is missing, empty or unreadable gives an empty configuration. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			Object data = new Yaml().load(Files.readString(file.toPath()));
			if (data instanceof Map) {
				config.root = (Map<String, Object>) data;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}
}
