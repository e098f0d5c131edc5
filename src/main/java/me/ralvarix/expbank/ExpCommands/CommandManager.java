/*
 * Routes each /exp call to one of a fixed list of SubCommand objects, which setup must fill before
 * any call arrives. The first argument picks the command and the whole argument array is passed on
 * to it.
 */
package me.ralvarix.expbank.ExpCommands;

import java.util.ArrayList;
import java.util.Arrays;

import me.ralvarix.expbank.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Runs /exp ARG: the SubCommand whose name or alias is ARG, in any case; Help's list for /exp alone
 * or an unknown ARG. Each SubCommand reads its name from the fields here.
 */
public class CommandManager implements CommandExecutor {

    private Main plugin = Main.getPlugin(Main.class);
    /**
     * Searched in insertion order by get, so when two commands share a name or alias, the one
     * added earlier wins.
     */
    private ArrayList<SubCommand> commands = new ArrayList<>();

    /**
     * onCommand falls back to get(help), so some registered SubCommand must answer to this name.
     */
    public String help = "help";
    public String yaml2sqlite = "y2s";
    public String yaml2mysql = "y2m";
    public String sqlite2yaml = "s2y";
    public String sqlite2mysql = "s2m";
    public String mysql2yaml = "m2y";
    public String mysql2sqlite = "m2s";

    /**
     * Call once: a second call would add each SubCommand again. The earlier copies would still be
     * found first.
     */
    public void setup() {
        plugin.getCommand("exp").setExecutor(this);
        commands.add(new Help());
        commands.add(new Yaml2Sqlite());
        commands.add(new Yaml2Mysql());
        commands.add(new Sqlite2Yaml());
        commands.add(new Sqlite2Mysql());
        commands.add(new Mysql2Yaml());
        commands.add(new Mysql2Sqlite());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only the first argument is matched, in any case: "/exp HELP" finds help, while "/exp"
        // alone or "/exp nonsense" give null and fall back to help.
        SubCommand target = args.length == 0 ? null : get(args[0]);
        (target == null ? get(help) : target).onCommand(sender, args);
        // Always true, so Bukkit never prints the command's usage text.
        return true;
    }

    /**
     * Checks each command's name, then its aliases. Returns the first match, or null when none
     * matches.
     */
    private SubCommand get(String name) {
        for (SubCommand command : commands) {
            if (command.name().equalsIgnoreCase(name) || Arrays.stream(command.aliases()).anyMatch(name::equalsIgnoreCase)) {
                return command;
            }
        }
        return null;
    }
}
