/*
 * Handles the two player commands of the bank. /xpbank opens the bank inventory built by
 * InventoryGUI, and /xpbank reload rereads all YAML files through the shared ConfigManager.
 * /xpremove turns a bank sign the player is looking at back into an ordinary sign. Every reply is
 * read from messages.yml at the moment it is sent and passed through colorize, so a reload changes
 * the text of the very next reply.
 */
package me.ralvarix.expbank;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.data.type.Sign;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	/**
	 * Shared singleton. getMessages and getConfig are called for each reply rather than cached, so
	 * the objects that reloadFiles swaps in are picked up at once.
	 */
	ConfigManager cfgm = ConfigManager.getManager();
	
	//Re-colors configurable string values for display to player
	public String colorize(String str) {
		// COLOR_CHAR is the section sign that Minecraft chat uses to start a formatting code, so a
		// configured '&aBank' shows as green text. Every '&' is replaced, whether or not a code
		// letter follows it.
		return str.replace('&', ChatColor.COLOR_CHAR);
	}
	
	
	//Handles the "/xpbank" and "/xpremove" commands
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String [] args) {
		if (cmd.getName().equalsIgnoreCase("xpbank")) {
			//Opens XP Bank GUI
			if (args.length == 0) {
				if (!(sender instanceof Player)) {
					//Info message for non-player commands
					sender.sendMessage(colorize(cfgm.getMessages().getString("no-console-cmd")));
				}
				else {
					//Info message for unpermitted command request
					if (!sender.hasPermission("exp.command.use")) {
						sender.sendMessage(colorize(cfgm.getMessages().getString("command-use-noperm")));
						return true;
					}
					else {
						//shortcut to simplify var calls
						Player p = (Player) sender;
						
						//opens a new GUI instance
						InventoryGUI gui = new InventoryGUI();
						gui.newInventory(p);
					}
				}
			}
			else if (args.length == 1) {
				// Any single argument other than reload, and any count of two or more arguments,
				// gets the invalid-cmd reply.
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("exp.command.reload")) {
						cfgm.reloadFiles();
						sender.sendMessage(colorize(cfgm.getMessages().getString("files-reloaded")));
						return true;
					}
					else {
						sender.sendMessage(colorize(cfgm.getMessages().getString("reload-cmd-noperm")));
						return true;
					}
				}
				else {
					sender.sendMessage(colorize(cfgm.getMessages().getString("invalid-cmd")));
					return true;
				}
			}
			//If length is other than option choose
			else {
				sender.sendMessage(colorize(cfgm.getMessages().getString("invalid-cmd")));
				return true;
			}
		}
		
		if (cmd.getName().equalsIgnoreCase("xpremove")) {
			if (!(sender instanceof Player)) {
				//Info message for non-player commands
				sender.sendMessage(colorize(cfgm.getMessages().getString("no-console-cmd")));
			}
			else {
				Player player = (Player) sender;
				Set<Material> NullSet = null;
				// A null transparent set makes Bukkit treat only air as see-through, and the
				// search stops after 2 blocks. The same lookup runs up to three times: once for
				// each sign block type test and once more to read the block state.
				if (player.getTargetBlock(NullSet, 2).getBlockData() instanceof Sign || player.getTargetBlock(NullSet, 2).getBlockData() instanceof WallSign) {
					org.bukkit.block.Sign sign = (org.bukkit.block.Sign) player.getTargetBlock(NullSet, 2).getState();
					if (sign.getLine(0).equals(colorize(cfgm.getConfig().getString("sign-top-line")))) {
						if (sender.hasPermission("exp.sign.remove")) {
							sign.setLine(0, null);
							sign.update();
							player.sendMessage(colorize(cfgm.getMessages().getString("sign-removed")));
						}
						else {
							player.sendMessage(colorize(cfgm.getMessages().getString("breaksign-noperm")));
						}
					}
					else {
						player.sendMessage(colorize(cfgm.getMessages().getString("not-a-xp-sign")));
					}
				}
			}
		}
		// Always true, so Bukkit never prints the usage text from plugin.yml. When the target
		// block is not a sign, the player gets no reply at all.
		return true;
	}
}
