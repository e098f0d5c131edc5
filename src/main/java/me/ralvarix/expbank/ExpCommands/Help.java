/*
 * Sends the sender a fixed list of the six /exp conversion subcommands plus this help entry, one
 * chat message per line, and takes its command name from a field on the plugin's command manager.
 */
package me.ralvarix.expbank.ExpCommands;

import me.ralvarix.expbank.Main;

import org.bukkit.command.CommandSender;

public class Help extends SubCommand {

    private Main plugin = Main.getPlugin(Main.class);

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        sender.sendMessage("***** Conversion Methods *****");
        sender.sendMessage("/exp y2s - Yaml to SQLite");
        sender.sendMessage("/exp y2m - Yaml to MySQL");
        sender.sendMessage("/exp s2y - SQLite to Yaml");
        sender.sendMessage("/exp s2m - SQLite to MySQL");
        sender.sendMessage("/exp m2y - MySQL to Yaml");
        sender.sendMessage("/exp m2s - MySQL to SQLite");
        sender.sendMessage("/exp help - this");
    }

    @Override
    public String name() {
        // The name is read from the command manager on every call rather than stored here.
        return plugin.commandManager.help;
    }

    @Override
    public String info() {
        // No description text is given, so callers of info() get null.
        return null;
    }

    @Override
    public String[] aliases() {
        return new String[0];
    }
}
