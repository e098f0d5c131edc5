/*
 * Reads the players section of the YAML stored-xp file and writes each UUID and level into a new
 * SQLite table. A SQLite handler on the conversion path is created on the shared
 * DatabaseConversion, and convSetupDB, init and convDBsetup run in that order before any data is
 * read. The YAML entries are gathered into the plugin-wide conversionMap, written out from there,
 * and the map is cleared once the writes finish. The server keeps its current database type until
 * the config is edited.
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

public class Yaml2Sqlite extends SubCommand {
    private Main plugin = Main.getPlugin(Main.class);
    private ConfigManager cfgm = ConfigManager.getManager();
    private DatabaseConversion dbc = DatabaseConversion.getDatabaseConversionManager();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // The comparison ignores case; with any other configured type, only the red message is
        // sent.
        if (plugin.databaseType.equalsIgnoreCase("yaml")) {
            dbc.newDatabaseType = "SQLITE";
            dbc.handler = new DatabasesHandler(DatabasesHandler.DatabaseType.SQLITE, "exp_bank_levels", dbc.path);
            dbc.convSetupDB();
            // SQLite needs no connection details, so the five connection arguments are null and
            // only the key name is passed.
            dbc.handler.init(null, null, null, null, null, "player_id_key");
            dbc.convDBsetup();

            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] New SQLite database has been created.");
            sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] The Yaml data will now be stored in the new database.");

            // A missing players section gives null and the "no data" messages. A present but empty
            // section still runs the loops and reports completion with nothing written.
            if (cfgm.getStoredxp().getConfigurationSection("players") != null) {
                // One buffer is reused, and both slots are replaced on each pass before the write.
                DatabasesUtil.DataObject[] da = new DatabasesUtil.DataObject[2];


                // Only the direct children of players are visited, one per UUID key.
                for (String key : cfgm.getStoredxp().getConfigurationSection("players").getKeys(false)) {
                    // A key that is not a valid UUID makes UUID.fromString throw, stopping the
                    // command before any row is written. A value that is not a number is read as
                    // 0.
                    plugin.conversionMap.put(UUID.fromString(key), cfgm.getStoredxp().getInt("players." + key));
                }

                // Every entry in the shared map is written, including any it already held before
                // this command ran.
                for (Map.Entry<UUID, Integer> entry : plugin.conversionMap.entrySet()) {
                    da[0] = new DatabasesUtil.DataObject("uuid", entry.getKey().toString());
                    da[1] = new DatabasesUtil.DataObject("exp_level", entry.getValue());
                    // The condition matches on the uuid column, so each player is written against
                    // their own UUID string.
                    dbc.handler.InsertOrUpdateValue(da, new DatabasesHandler.Condition("uuid", entry.getKey().toString()));
                }
                sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Database conversion is complete");
                sender.sendMessage(ChatColor.GREEN + "[EXPBank Conversion] Please stop the server and change the " +
                        "Database type to 'sqlite' in the config file.");
                // The map is emptied only on this branch, after all writes are done.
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
        return plugin.commandManager.yaml2sqlite;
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
