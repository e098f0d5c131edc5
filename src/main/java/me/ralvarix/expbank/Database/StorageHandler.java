/*
 * Loads banked experience balances into the plugin's shared playerMap on enable and writes them
 * back on disable, using the backend named by the plugin's databaseType. For YAML it reads and
 * writes the "players" section of the stored-xp file, one integer per UUID string; for SQLite and
 * MySQL it hands the work to the plugin's DatabasesHandler. One shared instance is reached through
 * getStorageHandler. enable and disable depend on databaseType, and on handler for the SQL
 * backends, both of which Main.configDBType sets.
 */
package me.ralvarix.expbank.Database;

import java.util.Map;
import java.util.UUID;

import me.ralvarix.expbank.ConfigManager;
import me.ralvarix.expbank.Main;

import org.bukkit.Bukkit;

public class StorageHandler {

    /**
     * Shared ConfigManager instance that owns the stored-xp YAML file read and written here.
     */
    ConfigManager cfgm = ConfigManager.getManager();

    private StorageHandler() {}

    /**
     * Eager singleton, built when the class is first used; the plugin field below is resolved at
     * that moment.
     */
    private static StorageHandler storageHandler = new StorageHandler();

    public static StorageHandler getStorageHandler() {
        return storageHandler;
    }

    private Main plugin = Main.getPlugin(Main.class);

    public void enable() {
        // databaseType holds one of the uppercase values set by Main.configDBType, so exactly one
        // of the three branches matches.
        if (plugin.databaseType.equalsIgnoreCase("YAML")) {
            // A missing section means nothing has been saved yet; checking first avoids calling
            // getKeys on null.
            if (cfgm.getStoredxp().getConfigurationSection("players") != null) {
                // getKeys(false) returns only the direct children, so each key is one player's
                // UUID string.
                for (String key : cfgm.getStoredxp().getConfigurationSection("players").getKeys(false)) {
                    // A key that is not a valid UUID makes UUID.fromString throw; an existing map
                    // entry for the same player is overwritten.
                    plugin.playerMap.put(UUID.fromString(key), cfgm.getStoredxp().getInt("players."+key));
                }
                Bukkit.getConsoleSender().sendMessage("[EXPBank] Player levels loaded from YAML.");
            } else {
                Bukkit.getConsoleSender().sendMessage("[EXPBank] No levels were stored in the YAML.");
            }
        }
        if (plugin.databaseType.equalsIgnoreCase("SQLITE")) {
            plugin.handler.SQLiteLoadToMap();
        }
        if (plugin.databaseType.equalsIgnoreCase("MYSQL")) {
            plugin.handler.MySQLLoadToMap();
        }
    }

    public void disable() {
        // One two-slot array is reused for every player; both slots are overwritten before each
        // call.
        DatabasesUtil.DataObject[] da = new DatabasesUtil.DataObject[2];
        if (plugin.databaseType.equalsIgnoreCase("YAML")) {
            for(Map.Entry<UUID, Integer> entry : plugin.playerMap.entrySet()) {
                // Only players present in the map are written; other entries already in the file
                // stay as they are.
                cfgm.getStoredxp().set("players."+entry.getKey().toString(), entry.getValue());
            }
            // The file is written to disk once, after every balance has been set.
            cfgm.saveStoredxp();
            Bukkit.getConsoleSender().sendMessage("[EXPBank] Player levels saved to YAML.");
        }
        if (plugin.databaseType.equalsIgnoreCase("SQLITE")) {
            for(Map.Entry<UUID, Integer> entry : plugin.playerMap.entrySet()) {
                da[0] = new DatabasesUtil.DataObject("uuid", entry.getKey().toString());
                da[1] = new DatabasesUtil.DataObject("exp_level", entry.getValue());
                // The uuid value is passed as the match condition, so each player maps to one row.
                plugin.handler.InsertOrUpdateValue(da, new DatabasesHandler.Condition("uuid",entry.getKey().toString()));
            }
            Bukkit.getConsoleSender().sendMessage("[EXPBank] Player levels saved to SQLite.");
        }
        if (plugin.databaseType.equalsIgnoreCase("MYSQL")) {
            for(Map.Entry<UUID, Integer> entry : plugin.playerMap.entrySet()) {
                da[0] = new DatabasesUtil.DataObject("uuid", entry.getKey().toString());
                da[1] = new DatabasesUtil.DataObject("exp_level", entry.getValue());
                plugin.handler.InsertOrUpdateValue(da, new DatabasesHandler.Condition("uuid",entry.getKey().toString()));
            }
            Bukkit.getConsoleSender().sendMessage("[EXPBank] Player levels saved to MySQL.");
        }
    }
}
