/*
 * Bukkit listeners that drive the bank. Joining creates a player's balance entry in
 * plugin.playerMap. Signs whose top line matches the configured sign-top-line become protected
 * entry points to the bank inventory. Clicks inside that inventory move experience between the
 * player and their stored balance, or start a give conversation. Balances live in playerMap keyed
 * by UUID and are read and written here, in Give and by the GUI refresh. Bank signs and buttons
 * are recognised purely by comparing colorized text with configured strings.
 */
package me.ralvarix.expbank;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Sign;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

//All events called on the server
public class EventsClass implements Listener {

	ConfigManager cfgm = ConfigManager.getManager();
	
	//Re-colors configurable string values for display to player
	public String colorize(String str) {
		return str.replace('&', ChatColor.COLOR_CHAR);
	}
	
	private Main plugin = Main.getPlugin(Main.class);
		
	//Confirms any player has been added to the plugin's Hashmap
	@EventHandler
	public void addPlayerToMap(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		UUID uuid = player.getUniqueId();
		// Only a missing entry is set to 0, so a returning player keeps their balance. The
		// unboxing playerMap.get calls in the click handler and in Give rely on this entry
		// existing.
		if (!plugin.playerMap.containsKey(uuid)) {
			plugin.playerMap.put(uuid, 0);
		}
	}
	
	//Checks for creating a sign & changes color
	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		Player p = e.getPlayer();
		// Matches the typed tag [exp] in any letter case, or a line already equal to the colored
		// top line. Typing the colored text directly without permission is therefore cancelled
		// too. Permitted signs get the canonical colored line.
		if (e.getLine(0).equalsIgnoreCase("[exp]") || e.getLine(0).equals(colorize(cfgm.getConfig().getString("sign-top-line")))) {
			if (p.hasPermission("exp.sign.make")) {
				e.setLine(0, colorize(cfgm.getConfig().getString("sign-top-line")));
			}
			else {
				e.setCancelled(true);
				p.sendMessage(colorize(cfgm.getMessages().getString("makesign-noperm")));
			}
		}
	}
	
	//Checks for breaking a sign & messages player.
	@EventHandler
	public void onSignBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		Block block = e.getBlock();
		if (block.getBlockData() instanceof Sign || block.getBlockData() instanceof WallSign) {
			org.bukkit.block.Sign sign;
			sign = (org.bukkit.block.Sign)e.getBlock().getState();
			// No one can break a bank sign, whatever their permissions. /xpremove clears the top
			// line first, after which the sign no longer matches and breaks normally.
			if (sign.getLine(0).equals(colorize(cfgm.getConfig().getString("sign-top-line")))) {
				p.sendMessage(colorize(cfgm.getMessages().getString("breaksign")));
				e.setCancelled(true);
			}
		}
	}
	
	//Checks for opening the apriori defined GUI inventory
	@EventHandler
	public void onSignClick(PlayerInteractEvent e) {
		
		//new GUI instance
		InventoryGUI gui = new InventoryGUI();
		
		Block block = e.getClickedBlock();
		Player p = e.getPlayer();
		
		// Checked before the block is used, since getClickedBlock is null for clicks on air.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (block.getBlockData() instanceof Sign || block.getBlockData() instanceof WallSign) {
				org.bukkit.block.Sign sign = (org.bukkit.block.Sign) e.getClickedBlock().getState();
				if (sign.getLine(0).equals(colorize(cfgm.getConfig().getString("sign-top-line")))) {
					if (p.hasPermission("exp.sign.use")) {
						gui.newInventory(p);
					}
					else {
						p.sendMessage(colorize(cfgm.getMessages().getString("usesign-noperm")));
					}
				}
			}
		}
	}
	
	@EventHandler
	public void inventoryClick(InventoryClickEvent e) {
		
		//shortcuts to simplify var calls
		Player p = (Player) e.getWhoClicked();
		Inventory open = e.getInventory();
		ItemStack item = e.getCurrentItem();
				
		//new GUI instance
		InventoryGUI gui = new InventoryGUI();
		
		ConversationFactory cf = new ConversationFactory(plugin);
		
		// Both conversations are built on every inventory click, before the title check, and at
		// most one is ever begun. Typing exit in chat abandons the prompt, and local echo shows
		// the player their own answers.
		Conversation gconv = cf.withFirstPrompt(new Give(plugin)).withEscapeSequence("exit").withLocalEcho(true).buildConversation(p);
		Conversation gconvbottle = cf.withFirstPrompt(new GiveBottle(plugin)).withEscapeSequence("exit").withLocalEcho(true).buildConversation(p);
		
			if (open == null) {
				return;
			}
			// The bank inventory is recognised only by its view title matching the colored
			// expbank-title. Cancelling the click keeps the displayed items from being taken or
			// moved.
			if (e.getView().getTitle().equals(colorize(cfgm.getConfig().getString("expbank-title")))) {
				e.setCancelled(true);
				if (item == null || !item.hasItemMeta()) {
					return;
				}
				// Buttons are told apart only by display name, and each of the three checks runs
				// independently of the others.
				if (item.getItemMeta().getDisplayName().equals(colorize(cfgm.getConfig().getString("deposit-item.displayname")))) {
					int storedxp = plugin.playerMap.get(p.getUniqueId());
					if (!p.hasPermission("exp.deposit")) {
						p.sendMessage(colorize(cfgm.getMessages().getString("depositxp-noperm")));
					}
					else {
						if (p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR) {
							p.sendMessage(colorize(cfgm.getMessages().getString("must-be-survival")));
							p.closeInventory();
							return;
						}
						// A player already in a chat prompt cannot deposit until it ends.
						// sendRawMessage makes the notice reach them even while the conversation
						// is active.
						if (p.isConversing()) {
							p.sendRawMessage(colorize(cfgm.getMessages().getString("prompt-cancel")));
							return;
						}
						ExpUtil exputil = new ExpUtil(p);
						int playerXP = exputil.getCurrentExp();
							// All current points move into the bank. With 100 stored and 350 on
							// the player, the player drops to 0 and the balance becomes 450.
							// Reopening the GUI redraws it with the new figure.
							if (playerXP >= 1) {
								int newstoredxp = storedxp + playerXP;
								exputil.setExp(0);
								plugin.playerMap.put(p.getUniqueId(), newstoredxp);
								gui.newInventory(p);
							}
							else {
								p.sendMessage(colorize(cfgm.getMessages().getString("deposit-prompt-notenough")));
							}
					}
				}
				if (item.getItemMeta().getDisplayName().equals(colorize(cfgm.getConfig().getString("withdraw-item.displayname")))) {
					int storedxp = plugin.playerMap.get(p.getUniqueId());
					ExpUtil exputil = new ExpUtil(p);
					if (!p.hasPermission("exp.withdraw")) {
						p.sendMessage(colorize(cfgm.getMessages().getString("withdrawxp-noperm")));
					}
					else {
						if (p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR) {
							p.sendMessage(colorize(cfgm.getMessages().getString("must-be-survival")));
							p.closeInventory();
							return;
						}
						if (p.isConversing()) {
							p.sendRawMessage(colorize(cfgm.getMessages().getString("prompt-cancel")));
							return;
						}
						// Shift-click empties the whole balance into the player. With 450 stored,
						// changeExp(450) hands it back and the entry is set to 0.
						if (e.isShiftClick()) {
							if (storedxp < 1) {
								p.sendMessage(colorize(cfgm.getMessages().getString("withdraw-prompt-notenough")));
							}
							else {
								int newstoredxp = 0;
								exputil.changeExp(storedxp);
								plugin.playerMap.put(p.getUniqueId(), newstoredxp);
								gui.newInventory(p);
							}
						}
						//Withdraws the configured number of levels
						else {
							int withdrawAmount = cfgm.getConfig().getInt("withdraw-amount");
							// withdraw-amount is turned into a point cost by getXpForLevel, and
							// the withdrawal happens only if the balance covers it. For example, a
							// cost of 160 against 450 stored leaves 290. A cost above the balance
							// sends withdraw-prompt-notenough instead.
							int wdLevel = exputil.getXpForLevel(withdrawAmount);
							if (storedxp >= wdLevel) {
								int newstoredxp = storedxp - wdLevel;
								exputil.changeExp(wdLevel);
								plugin.playerMap.put(p.getUniqueId(), newstoredxp);
								gui.newInventory(p);
							}
							else {
								p.sendMessage(colorize(cfgm.getMessages().getString("withdraw-prompt-notenough")));
							}
						}
					}
				}
				if (item.getItemMeta().getDisplayName().equals(colorize(cfgm.getConfig().getString("give-item.displayname")))) {
					// The bank is closed first so the player can answer in chat. give-type picks
					// the flow: points starts Give, bottles starts GiveBottle, and any other value
					// does nothing.
					p.closeInventory();
					if (cfgm.getConfig().getString("give-type").equals("points")) {
						if (!p.hasPermission("exp.givexp")) {
							p.sendMessage(colorize(cfgm.getMessages().getString("givexp-noperm")));
							return;
						}
						if (p.isConversing()) {
							p.sendRawMessage(colorize(cfgm.getMessages().getString("prompt-cancel")));
							return;
						}
						gconv.begin();
					}
					else if (cfgm.getConfig().getString("give-type").equals("bottles")) {
						if (!p.hasPermission("exp.givexp")) {
							p.sendMessage(colorize(cfgm.getMessages().getString("givexp-noperm")));
							return;
						}
						if (p.isConversing()) {
							p.sendRawMessage(colorize(cfgm.getMessages().getString("prompt-cancel")));
							return;
						}
						gconvbottle.begin();
					}
					else {
						return;
					}
				}
			}		
		}
	}
