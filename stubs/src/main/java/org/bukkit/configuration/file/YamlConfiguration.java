// Stand-in for the Bukkit server API: a configuration read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				// Malformed YAML throws out of here, unlike Bukkit, which logs it and returns an
				// empty configuration.
				Object loaded = new Yaml().load(reader);
				if (loaded instanceof Map)
					config.root.putAll(withStringKeys((Map<?, ?>) loaded));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	// YAML reads a key such as 1 as a number; paths name every key as a string.
	private static Map<String, Object> withStringKeys(Map<?, ?> section) {
		Map<String, Object> copy = new LinkedHashMap<>();
		section.forEach((key, value) -> copy.put(String.valueOf(key), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value));
		return copy;
	}
}
