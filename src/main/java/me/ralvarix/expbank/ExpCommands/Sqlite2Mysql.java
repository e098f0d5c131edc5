/*
 * Moves experience levels from the SQLite file into a MySQL table. It marks MySQL as the target on
 * the shared DatabaseConversion, creates a MySQL handler, and runs convSetupDB, init with the
 * conversion connection fields, then convDBsetup, in that order. Only after that does it look for
 * database.db in the plugin data folder. If the file is there, the plugin's handler loads SQLite
 * data into the shared conversionMap and each pair is written to the MySQL table matched by UUID.
 * Because the MySQL setup comes before the file check, it runs even when the sender is told there
 * is nothing to convert.
 */
package me.ralvarix.expbank.ExpCommands;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import me.ralvarix.expbank.ConfigManager;
import me.ralvarix.expbank.Database.DatabasesHandler;
import me.ralvarix.expbank.Database.DatabasesUtil;
import me.ralvarix.expbank.DatabaseConversion;
import me.ralvarix.expbank.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Sqlite2Mysql extends SubCommand {

    private Main plugin = Main.getPlugin(Main.class);
    private ConfigManager cfgm = ConfigManager.getManager();
    private DatabaseConversion dbc = DatabaseConversion.getDatabaseConversionManager();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // Accepts "sqlite" in any letter case; any other configured type falls through to the red
        // error message.
        if (plugin.databaseType.equalsIgnoreCase("sqlite")) {
        dbc.newDatabaseType = "MYSQL";
        // This constructor takes no file path, unlike the SQLite targets; connection details are
        // passed to init instead.
        dbc.handler = new DatabasesHandler(DatabasesHandler.DatabaseType.MYSQL, "exp_bank_levels");
        dbc.convSetupDB();
        // The host, user, pass, db and port fields are read here, after convSetupDB has run.
        dbc.handler.init(dbc.host, dbc.user, dbc.pass, dbc.db, dbc.port,"player_id_key");
        dbc.convDBsetup();

        sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] New MySQL database has been initialized.");
        sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] The SQLite data will now be stored in the new database.");

            // Only a file named database.db directly inside the plugin's data folder counts;
            // anything else is reported as no SQLite database.
            File databaseFile = new File(plugin.getDataFolder(), "database.db");
            if (databaseFile.exists()) {

                plugin.handler.ConvSQLiteLoadToMap();

                // The same two-slot buffer is refilled for every player before each write.
                DatabasesUtil.DataObject[] da = new DatabasesUtil.DataObject[2];

                for (Map.Entry<UUID, Integer> entry : plugin.conversionMap.entrySet()) {
                    da[0] = new DatabasesUtil.DataObject("uuid", entry.getKey().toString());
                    da[1] = new DatabasesUtil.DataObject("exp_level", entry.getValue());
                    // The condition matches on the uuid column, so each player is written against
                    // their UUID string.
                    dbc.handler.InsertOrUpdateValue(da, new DatabasesHandler.Condition("uuid", entry.getKey().toString()));
                }
                sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Database conversion is complete");
                sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Please stop the server and change the " +
                        "Database type to 'mysql' in the config file.");
            } else {
                sender.sendMessage(ChatColor.RED + "[EXPBank Conversion] There is no SQLite database file present.");
                sender.sendMessage(ChatColor.RED + "[EXPBank Conversion] No need for conversion.");
            }
        } else {
            sender.sendMessage(ChatColor.RED + "[EXPBank Conversion] The current database type is not SQLite.");
        }

    }

    @Override
    public String name() {
        return plugin.commandManager.sqlite2mysql;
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
