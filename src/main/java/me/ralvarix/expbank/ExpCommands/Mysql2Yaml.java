/*
 * Copies the experience levels held in MySQL into the YAML stored-xp file. After checking the
 * configured type, it marks YAML as the conversion target on the shared DatabaseConversion and
 * prepares the storage file. The plugin's handler then loads the MySQL data into the shared
 * conversionMap, and each entry is written under a "players." key before the file is saved. The
 * config's database type stays as it was, and the sender is told to change it.
 */
package me.ralvarix.expbank.ExpCommands;

import java.util.Map;
import java.util.UUID;

import me.ralvarix.expbank.ConfigManager;
import me.ralvarix.expbank.DatabaseConversion;
import me.ralvarix.expbank.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Mysql2Yaml extends SubCommand {

    private Main plugin = Main.getPlugin(Main.class);
    private ConfigManager cfgm = ConfigManager.getManager();
    private DatabaseConversion dbc = DatabaseConversion.getDatabaseConversionManager();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (plugin.databaseType.equalsIgnoreCase("mysql")) {
            dbc.newDatabaseType = "YAML";
            // The storage file is prepared before getStoredxp() is written to below.
            cfgm.setupStorageFile();

            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] New Yaml database has been created.");
            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] The MySQL data will now be stored in the new database.");

            plugin.handler.ConvMySQLLoadToMap();

            for (Map.Entry<UUID, Integer> entry : plugin.conversionMap.entrySet()) {
                // Each level is stored at players.<uuid>. For example, a player at level 30
                // becomes players.<their uuid> = 30, and setting a path that already exists
                // replaces its old value.
                cfgm.getStoredxp().set("players." + entry.getKey().toString(), entry.getValue());
            }

            // set only changes the in-memory configuration, so this save follows the loop to
            // persist the new entries.
            cfgm.saveStoredxp();
            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Database conversion is complete");
            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Please stop the server and change the " +
                    "Database type to 'yaml' in the config file.");
        } else {
            sender.sendMessage(ChatColor.RED + "[EXPBank Conversion] The current database type is not MySQL.");
        }
    }

    @Override
    public String name() {
        return plugin.commandManager.mysql2yaml;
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
