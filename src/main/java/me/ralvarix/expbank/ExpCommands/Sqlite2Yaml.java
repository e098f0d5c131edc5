/*
 * Copies SQLite-stored experience levels into the YAML stored-xp file. It marks YAML as the target
 * on the shared DatabaseConversion and prepares the storage file. Then, if database.db exists in
 * the data folder, it loads the data through the plugin's handler into the shared conversionMap,
 * writes each entry as players.<uuid>, and saves. The storage setup and the "created" message both
 * come before the file check, so they happen even when nothing is converted.
 */
package me.ralvarix.expbank.ExpCommands;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import me.ralvarix.expbank.ConfigManager;
import me.ralvarix.expbank.DatabaseConversion;
import me.ralvarix.expbank.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Sqlite2Yaml extends SubCommand {

    private Main plugin = Main.getPlugin(Main.class);
    private ConfigManager cfgm = ConfigManager.getManager();
    private DatabaseConversion dbc = DatabaseConversion.getDatabaseConversionManager();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // The type check ignores case; a type other than sqlite only gets the red message.
        if (plugin.databaseType.equalsIgnoreCase("sqlite")) {
            dbc.newDatabaseType = "YAML";
            // The storage file must be ready before getStoredxp() is written to in the loop.
            cfgm.setupStorageFile();

            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] New Yaml database has been created.");
            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] The SQLite data will now be stored in the new database.");

            // Only database.db in the plugin data folder is looked for; if it is absent, no load
            // or write takes place.
            File databaseFile = new File(plugin.getDataFolder(), "database.db");
            if (databaseFile.exists()) {
                plugin.handler.ConvSQLiteLoadToMap();

                for (Map.Entry<UUID, Integer> entry : plugin.conversionMap.entrySet()) {
                    // Entries go under players.<uuid>. A level of 12 for a player becomes
                    // players.<their uuid> = 12, replacing any value already at that path.
                    cfgm.getStoredxp().set("players." + entry.getKey().toString(), entry.getValue());
                }
                // The save follows the loop, so all entries reach the file together.
                cfgm.saveStoredxp();
                sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Database conversion is complete");
                sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Please stop the server and change the " +
                        "Database type to 'yaml' in the config file.");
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
        return plugin.commandManager.sqlite2yaml;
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
