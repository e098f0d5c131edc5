/*
 * Reads the players section of the YAML stored-xp file and writes each UUID and level into a new
 * MySQL table. The MySQL handler is created and set up through the shared DatabaseConversion in a
 * fixed order before any YAML is read. Unlike the SQL-sourced commands, it fills the plugin-wide
 * conversionMap itself, writes from it, and clears it on the success path. The config's database
 * type is not changed; the sender is told to set it to mysql.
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

public class Yaml2Mysql extends SubCommand {

    private Main plugin = Main.getPlugin(Main.class);
    private ConfigManager cfgm = ConfigManager.getManager();
    private DatabaseConversion dbc = DatabaseConversion.getDatabaseConversionManager();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // Runs only when the configured type is yaml, in any letter case.
        if (plugin.databaseType.equalsIgnoreCase("yaml")) {
            dbc.newDatabaseType = "MYSQL";
            dbc.handler = new DatabasesHandler(DatabasesHandler.DatabaseType.MYSQL, "exp_bank_levels");
            dbc.convSetupDB();
            // The connection fields are read after convSetupDB, and convDBsetup runs only after
            // init.
            dbc.handler.init(dbc.host, dbc.user, dbc.pass, dbc.db, dbc.port,"player_id_key");
            dbc.convDBsetup();

            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] New MySQL database has been initialized.");
            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] The Yaml data will now be stored in the new database.");

            // getConfigurationSection returns null when there is no players section, which takes
            // the no-data branch. An empty but present section is not null, so it passes through
            // both loops, writes nothing and still reports completion.
            if (cfgm.getStoredxp().getConfigurationSection("players") != null) {
                DatabasesUtil.DataObject[] da = new DatabasesUtil.DataObject[2];

                // getKeys(false) returns only the direct children of players, one key per stored
                // UUID string, not nested paths.
                for (String key : cfgm.getStoredxp().getConfigurationSection("players").getKeys(false)) {
                    // For example, players.<uuid>: 25 puts that UUID mapped to 25 into the map.
                    // UUID.fromString throws IllegalArgumentException on a key that is not a UUID,
                    // which ends the command before any MySQL write. getInt gives 0 when the value
                    // is not a number.
                    plugin.conversionMap.put(UUID.fromString(key), cfgm.getStoredxp().getInt("players." + key));
                }

                // The loop writes every entry in the plugin-wide map, not only those just read
                // from YAML.
                for (Map.Entry<UUID, Integer> entry : plugin.conversionMap.entrySet()) {
                    da[0] = new DatabasesUtil.DataObject("uuid", entry.getKey().toString());
                    da[1] = new DatabasesUtil.DataObject("exp_level", entry.getValue());
                    dbc.handler.InsertOrUpdateValue(da, new DatabasesHandler.Condition("uuid", entry.getKey().toString()));
                }
                sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Database conversion is complete");
                sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Please stop the server and change the " +
                        "Database type to 'mysql' in the config file.");
                // Emptying the shared map here means the next conversion that fills it starts
                // without these entries.
                plugin.conversionMap.clear();
            } else {
                sender.sendMessage(ChatColor.RED + "[EXPBank Conversion] There is no data in the Yaml file.");
                sender.sendMessage(ChatColor.RED + "[EXPBank Conversion] No need for conversion.");
            }
        } else {
            sender.sendMessage(ChatColor.RED + "[EXPBank Conversion] The current database type is not Yaml.");
        }
    }
    @Override
    public String name() {
        return plugin.commandManager.yaml2mysql;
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
