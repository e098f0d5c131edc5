/*
 * Defines the contract for each /exp subcommand: the action run with the sender and arguments,
 * plus its name, info text and aliases.
 */
package me.ralvarix.expbank.ExpCommands;

import org.bukkit.command.CommandSender;

public abstract class SubCommand {

    public abstract void onCommand(CommandSender sender, String[] args);

    public abstract String name();

    public abstract String info();

    public abstract String[] aliases();
}
