/*
 * Plugin entry point that holds the state the other classes share: playerMap of UUID to banked
 * experience points, the chosen databaseType, and the DatabasesHandler used by the SQL backends.
 * onEnable sets up the config files, registers the event listener and commands, picks the storage
 * backend, and then loads balances into playerMap through StorageHandler; onDisable saves them
 * back. The order matters: config files must be set up before configDBType reads database-type,
 * and configDBType must set databaseType and handler before StorageHandler.enable runs.
 */
package me.ralvarix.expbank;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ralvarix.expbank.Database.DatabasesHandler;
import me.ralvarix.expbank.Database.StorageHandler;
import me.ralvarix.expbank.ExpCommands.CommandManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    public CommandManager commandManager;
    /**
     * Player UUID to banked experience points; GiveBottle charges 7 points per bottle from it.
     */
    public Map<UUID, Integer> playerMap = new HashMap<>();
    public Map<UUID, Integer> conversionMap = new HashMap<>();
    public String databaseType;
    /**
     * SQLite file path under the plugin's data folder, fixed when the plugin object is
     * constructed.
     */
    public String path = this.getDataFolder().getAbsolutePath() + File.separator + "database.db";
    public DatabasesHandler handler;
    /**
     * Connection settings filled by setupDB from the mysql.* config keys.
     */
    private String host, user, pass, db, port;

    @Override
    public void onEnable() {

        Commands commands = new Commands();

        // Has to run before configDBType, which reads database-type from the loaded config.
        loadConfigManager();

        Bukkit.getServer().getPluginManager().registerEvents(new EventsClass(), this);
        getCommand("xpbank").setExecutor(commands);
        getCommand("xpremove").setExecutor(commands);

        commandManager = new CommandManager();
        commandManager.setup();

        configDBType();
        // Loads balances using the backend configDBType just selected.
        StorageHandler.getStorageHandler().enable();
    }

    @Override
    public void onDisable() {
        StorageHandler.getStorageHandler().disable();
    }

    public void loadConfigManager() {
        ConfigManager.getManager().setupFiles();
    }

    /**
     * Both columns are declared as VARCHAR, so exp_level is kept as text.
     */
    private void DBsetup() {
        handler.addColumn("uuid", DatabasesHandler.ObjectType.VARCHAR);
        handler.addColumn("exp_level", DatabasesHandler.ObjectType.VARCHAR);
    }

    /**
     * Reads all five mysql keys; the SQLite branch calls it too but passes nulls to init.
     */
    private void setupDB() {
        host = ConfigManager.getManager().getConfig().getString("mysql.host");
        user = ConfigManager.getManager().getConfig().getString("mysql.user");
        pass = ConfigManager.getManager().getConfig().getString("mysql.pass");
        db = ConfigManager.getManager().getConfig().getString("mysql.name");
        port = ConfigManager.getManager().getConfig().getString("mysql.port");
    }

    public void configDBType() {
        // A missing database-type reads as empty text, so it reaches the disable branch.
        if (ConfigManager.getManager().getConfig().getString("database-type", "").equalsIgnoreCase("yaml")) {
            databaseType = "YAML";
        } else
        if (ConfigManager.getManager().getConfig().getString("database-type", "").equalsIgnoreCase("sqlite")) {
            databaseType = "SQLITE";
            // SQLite uses the table exp_bank_levels in the file at path.
            handler = new DatabasesHandler(DatabasesHandler.DatabaseType.SQLITE, "exp_bank_levels", path);
            setupDB();
            // SQLite needs no host or credentials, so those arguments are null; the columns are
            // declared after init.
            handler.init(null, null, null, null, null, "player_id_key");
            DBsetup();
        } else
        if (ConfigManager.getManager().getConfig().getString("database-type", "").equalsIgnoreCase("mysql")) {
            databaseType = "MYSQL";
            handler = new DatabasesHandler(DatabasesHandler.DatabaseType.MYSQL, "exp_bank_levels");
            setupDB();
            handler.init(host, user, pass, db, port, "player_id_key");
            DBsetup();
        } else {
            Bukkit.getConsoleSender().sendMessage("[EXPBank] is disabled. No database type in defined in the config file, please select one.");
            // With no recognized type the plugin disables itself.
            Bukkit.getServer().getPluginManager().disablePlugin(this);
        }
    }

}
