/*
 * Two-step chat conversation that lets a player send points from their bank balance to another
 * online player. Give asks for a recipient name, stores the resolved Player under the session key
 * who and hands over to HowMany. HowMany asks for an amount, checks it, lowers the donor's
 * playerMap entry and adds the points straight to the recipient's current experience.
 */
package me.ralvarix.expbank;

import org.bukkit.ChatColor;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.NumericPrompt;
import org.bukkit.conversations.PlayerNamePrompt;
import org.bukkit.conversations.Prompt;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Give extends PlayerNamePrompt {
	
	ConfigManager cfgm = ConfigManager.getManager();
	
	private Main plugin = Main.getPlugin(Main.class);
	
	//Re-colors configurable string values for display to player
	public String colorize(String str) {
		return str.replace('&', ChatColor.COLOR_CHAR);
	}

	public Give(Plugin plugin) {
		super(plugin);
	}
	
	public String getPromptText(ConversationContext con) {
		return colorize(cfgm.getMessages().getString("give-prompt"));
	}
	
	@Override
	protected Prompt acceptValidatedInput(ConversationContext con, Player player) {
		// The recipient is kept in the session so HowMany can read it after this prompt returns.
		// Naming oneself ends the conversation with give-prompt-cant.
		con.setSessionData("who", player);
		Player p = (Player)con.getForWhom();
		if (p != player) {
			return new HowMany();
		}
		p.sendRawMessage(colorize(cfgm.getMessages().getString("give-prompt-cant")));
		return Prompt.END_OF_CONVERSATION;
	}

	/**
	 * Shown when the typed name does not match an online player, with {toplayer} replaced by the
	 * raw input.
	 */
	protected String getFailedValidationText(ConversationContext con, String invalidInput) {	
		String mesOrg = cfgm.getMessages().getString("give-prompt-notonline");
		String mesRep = mesOrg.replace("{toplayer}", invalidInput);
		return colorize(mesRep);	
	}

	private class HowMany extends NumericPrompt {
		@Override
		public String getPromptText(ConversationContext con) {
			Player who = (Player)con.getSessionData("who");
			String giveName = who.getName();
			String mesOrg = cfgm.getMessages().getString("give-prompt-who-points");
			String mesRep = mesOrg.replace("{toplayer}", giveName);
			return colorize(mesRep);
		}
		@Override
		protected Prompt acceptValidatedInput(ConversationContext con, Number amount) {
			con.setSessionData("amount", amount.intValue());
			Player who = (Player)con.getSessionData("who");
			String giveName = who.getName();
			Player p = (Player)con.getForWhom();
			String pname = p.getName();
			String amountStr = amount.toString();
			String mesOrg1 = cfgm.getMessages().getString("give-prompt-to-donor-points");
			String mesOrg2 = cfgm.getMessages().getString("give-prompt-to-receiver-points");
			String mesRep1 = mesOrg1.replace("{toplayer}", giveName).replace("{giveamount}", amountStr);
			String mesRep2 = mesOrg2.replace("{fromplayer}", pname).replace("{giveamount}", amountStr);
			int storedXP = plugin.playerMap.get(p.getUniqueId());
			int newstoredXP = storedXP - amount.intValue();
			// Checks run on the truncated int value first. 0.5 becomes 0 and gets
			// give-prompt-positive-points. 2.5 passes as 2, is then caught by the fractional-part
			// check and gets give-prompt-whole-points.
			if (amount.intValue() < 1) {
				p.sendRawMessage(colorize(cfgm.getMessages().getString("give-prompt-positive-points")));
				return Prompt.END_OF_CONVERSATION;
			}
			if ((amount.floatValue() % 1) != 0) {
				p.sendRawMessage(colorize(cfgm.getMessages().getString("give-prompt-whole-points")));
				return Prompt.END_OF_CONVERSATION;
			}
			// With 500 stored and 120 given, the recipient gains 120 points in their own
			// experience, not their bank, and the donor's entry becomes 380, the newstoredXP
			// computed above. Every path ends the conversation.
			if (storedXP >= amount.intValue()) {
				ExpUtil exputil = new ExpUtil(who);
				exputil.changeExp(amount.intValue());
				who.sendRawMessage(colorize(mesRep2));
				plugin.playerMap.put(p.getUniqueId(), newstoredXP);
				p.sendRawMessage(colorize(mesRep1));
			}
			else if (storedXP < amount.intValue()) {
				p.sendRawMessage(colorize(cfgm.getMessages().getString("give-prompt-notenough")));
				return Prompt.END_OF_CONVERSATION;
			}
			return Prompt.END_OF_CONVERSATION;
		}
	}
}
