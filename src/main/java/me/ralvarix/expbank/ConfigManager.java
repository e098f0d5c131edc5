/*
 * Holds the plugin's three YAML files (config.yml, messages.yml and storedxp.yml) in one eagerly
 * created singleton that other classes reach through getManager. setupFiles must run before any
 * getter, save or reload, because until then the File and FileConfiguration fields are null. On
 * first start each missing file is copied from the resource bundled in the plugin jar and then
 * parsed. Later reloads swap in fresh configuration objects, so callers that go through the
 * getters see new values, while references kept from earlier still point at the old copies.
 */
package me.ralvarix.expbank;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
	private ConfigManager() {}
	private static ConfigManager manager = new ConfigManager();
	public static ConfigManager getManager() { return manager; }
	
	/**
	 * Looked up once, when the singleton is created on first use of this class.
	 */
	private Main plugin = Main.getPlugin(Main.class);
	
	//establishes FileConfiguration & each file
	public FileConfiguration config;
	public FileConfiguration messages;
	public FileConfiguration storedxp;
	public File configfile;
	public File messagesfile;
	public File storedxpfile;
	
	/**
	 * Loads only storedxp.yml and leaves config and messages untouched.
	 */
	public void setupStorageFile() {
		storedxpfile = new File(plugin.getDataFolder(), "storedxp.yml");
		
		//if the file doesn't exist yet, create it
		if (!storedxpfile.exists()) {
			storedxpfile.getParentFile().mkdirs();
			// saveResource with false never overwrites, and it runs only when the file is absent,
			// so edits to an existing file survive restarts.
			plugin.saveResource("storedxp.yml", false);
		}
		
		storedxp = new YamlConfiguration();
		try {
			storedxp.load(storedxpfile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public void setupFiles() {
		configfile = new File(plugin.getDataFolder(), "config.yml");
		messagesfile = new File(plugin.getDataFolder(), "messages.yml");
		storedxpfile = new File(plugin.getDataFolder(), "storedxp.yml");
		
		//if the file doesn't exist yet, create it
		if (!configfile.exists()) {
			configfile.getParentFile().mkdirs();
			plugin.saveResource("config.yml", false);
		}
		if (!messagesfile.exists()) {
			messagesfile.getParentFile().mkdirs();
			plugin.saveResource("messages.yml", false);
		}
		if (!storedxpfile.exists()) {
			storedxpfile.getParentFile().mkdirs();
			plugin.saveResource("storedxp.yml", false);
		}
		
		config = new YamlConfiguration();
		messages = new YamlConfiguration();
		storedxp = new YamlConfiguration();
		// Each file is loaded on its own, so one that cannot be read leaves the others loaded.
		try {
			config.load(configfile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		try {
			messages.load(messagesfile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		try {
			storedxp.load(storedxpfile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	//Getters for each loaded file
	public FileConfiguration getConfig() { return config; }
	public FileConfiguration getMessages() { return messages; }
	public FileConfiguration getStoredxp() { return storedxp; }
	
	//Saves and reloads the files
	public void saveConfig() {
		try {
			config.save(configfile);
			Bukkit.getServer().getConsoleSender().sendMessage("Config.yml has been saved");
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("Config.yml could not be saved");
		}
	}
	
	public void saveMessages() {
		try {
			messages.save(messagesfile);
			Bukkit.getServer().getConsoleSender().sendMessage("Messages.yml has been saved");
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("Messages.yml could not be saved");
		}
	}
	
	/**
	 * Success is silent here; only a failure is reported to the console.
	 */
	public void saveStoredxp() {
		try {
			storedxp.save(storedxpfile);
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("Storedxp.yml could not be saved");
		}
	}
	
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configfile);
		Bukkit.getServer().getConsoleSender().sendMessage("Config.yml has been reloaded");
	}
	
	public void reloadMessages() {
		messages = YamlConfiguration.loadConfiguration(messagesfile);
		Bukkit.getServer().getConsoleSender().sendMessage("Messages.yml has been reloaded");
	}
	
	public void reloadStoredxp() {
		storedxp = YamlConfiguration.loadConfiguration(storedxpfile);
	}
	
	/**
	 * Rereads all three files from disk. loadConfiguration reports bad YAML instead of throwing.
	 * Any storedxp values changed in memory but not yet written by saveStoredxp are replaced by
	 * the file contents.
	 */
	public void reloadFiles() {
		config = YamlConfiguration.loadConfiguration(configfile);
		messages = YamlConfiguration.loadConfiguration(messagesfile);
		storedxp = YamlConfiguration.loadConfiguration(storedxpfile);
		Bukkit.getServer().getConsoleSender().sendMessage("EXPBank files were reloaded");
	}
}
