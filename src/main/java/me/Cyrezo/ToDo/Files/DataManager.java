/*
 * Reads the file once when constructed; changes made through getConfig stay in memory until
 * saveConfig writes them, after creating any missing folders. A failed write only prints its stack
 * trace, so callers never learn of it.
 */
package me.Cyrezo.ToDo.Files;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/** Keeps a YAML data file, <name>.yml, in the plug-in's data folder. */
public class DataManager {
	private final File file;
	private final FileConfiguration config;

	public DataManager(JavaPlugin plugin, String name) {
		file = new File(plugin.getDataFolder(), name + ".yml");
		config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		file.getParentFile().mkdirs();
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
