/*
 * Copies every stored experience level from the active MySQL store into a new SQLite table. It
 * works through the shared DatabaseConversion singleton: it marks SQLite as the target, builds a
 * SQLite handler on the conversion path and runs the setup calls in a fixed order before any row
 * is written. The plugin's handler then reads MySQL data into the plugin-wide conversionMap, and
 * each UUID and level pair is written to the new table. The config's database type is left
 * unchanged, and the sender is told to switch it by hand.
 */
package me.ralvarix.expbank.ExpCommands;

import java.util.Map;
import java.util.UUID;

import me.ralvarix.expbank.ConfigManager;
import me.ralvarix.expbank.Database.DatabasesHandler;
import me.ralvarix.expbank.Database.DatabasesUtil;
import me.ralvarix.expbank.DatabaseConversion;
import me.ralvarix.expbank.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Mysql2Sqlite extends SubCommand {

    private Main plugin = Main.getPlugin(Main.class);
    private ConfigManager cfgm = ConfigManager.getManager();
    private DatabaseConversion dbc = DatabaseConversion.getDatabaseConversionManager();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // Runs only when the configured type is MySQL, compared ignoring case, so "MySQL" and
        // "MYSQL" both pass; any other type only gets the red message.
        if (plugin.databaseType.equalsIgnoreCase("mysql")) {
            dbc.newDatabaseType = "SQLITE";
            // The handler has to exist before convSetupDB and init use it, and convDBsetup comes
            // after init.
            dbc.handler = new DatabasesHandler(DatabasesHandler.DatabaseType.SQLITE, "exp_bank_levels", dbc.path);
            dbc.convSetupDB();
            // SQLite takes no host, user, password, database or port, so those five arguments are
            // null and only the key name is passed.
            dbc.handler.init(null, null, null, null, null, "player_id_key");
            dbc.convDBsetup();

            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] New SQLite database has been created.");
            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] The MySQL data will now be stored in the new database.");

            plugin.handler.ConvMySQLLoadToMap();

            // One two-slot row buffer serves every player, and both slots are overwritten on each
            // pass before the write.
            DatabasesUtil.DataObject[] da = new DatabasesUtil.DataObject[2];

            for (Map.Entry<UUID, Integer> entry : plugin.conversionMap.entrySet()) {
                da[0] = new DatabasesUtil.DataObject("uuid", entry.getKey().toString());
                da[1] = new DatabasesUtil.DataObject("exp_level", entry.getValue());
                // The condition matches on the uuid column, so each player's row is found by their
                // UUID string.
                dbc.handler.InsertOrUpdateValue(da, new DatabasesHandler.Condition("uuid", entry.getKey().toString()));
            }
            cfgm.saveStoredxp();
            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Database conversion is complete");
            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Please stop the server and change the " +
                    "Database type to 'sqlite' in the config file.");
        } else {
            sender.sendMessage(ChatColor.RED + "[EXPBank Conversion] The current database type is not MySQL.");
        }
    }

    @Override
    public String name() {
        return plugin.commandManager.mysql2sqlite;
    }

    @Override
    public String info() {
        return null;
    }

    @Override
    public String[] aliases() {
        return new String[0];
    }
}
