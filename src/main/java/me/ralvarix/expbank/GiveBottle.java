/*
 * A Bukkit conversation that lets a player give experience bottles, paid from their banked points,
 * to another online player. The first prompt takes a player name, stores the target in the session
 * data "who" and refuses giving to oneself. HowMany then reads a number, rejects non-positive or
 * fractional amounts, and on success gives the bottles to the target and takes 7 points per bottle
 * from the sender's entry in the plugin's playerMap. All text comes from the messages config with
 * its placeholders filled in.
 */
package me.ralvarix.expbank;

import org.bukkit.Material;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.NumericPrompt;
import org.bukkit.conversations.PlayerNamePrompt;
import org.bukkit.conversations.Prompt;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class GiveBottle extends PlayerNamePrompt {

    ConfigManager cfgm = ConfigManager.getManager();

    /**
     * Turns every '&' into '§', the Minecraft formatting prefix, so config text such as "&aDone"
     * shows in green.
     */
    public String colorize(String text) {
        return text.replace('&', '§');
    }

    private Main plugin = Main.getPlugin(Main.class);

    public GiveBottle(Plugin plugin) {
        super(plugin);
    }

    @Override
    public String getPromptText(ConversationContext con) {
        return colorize(cfgm.getMessages().getString("give-prompt"));
    }

    @Override
    protected Prompt acceptValidatedInput(ConversationContext con, Player player) {
        // Saved before the self-check so that HowMany can read the target from the session.
        con.setSessionData("who", player);
        Player sender = (Player) con.getForWhom();
        // Giving to oneself ends the conversation with the give-prompt-cant message instead of
        // asking for an amount.
        if (sender != player) {
            return new HowMany();
        }
        sender.sendRawMessage(colorize(cfgm.getMessages().getString("give-prompt-cant")));
        return Prompt.END_OF_CONVERSATION;
    }

    @Override
    protected String getFailedValidationText(ConversationContext context, String invalidInput) {
        // invalidInput is the name as typed, put in place of {toplayer} in the not-online message.
        String mesOrg = cfgm.getMessages().getString("give-prompt-notonline");
        String mesRep = mesOrg.replace("{toplayer}", invalidInput);
        return colorize(mesRep);
    }

    /*
     * Ask the player how many?
     */
    private class HowMany extends NumericPrompt {

        @Override
        public String getPromptText(ConversationContext con) {
            // The target was stored under "who" by the name prompt before this prompt was created.
            Player who = (Player) con.getSessionData("who");
            String giveName = who.getName();
            String mesOrg = cfgm.getMessages().getString("give-prompt-who-bottles");
            String mesRep = mesOrg.replace("{toplayer}", giveName);
            return colorize(mesRep);
        }

        @Override
        protected Prompt acceptValidatedInput(ConversationContext con, Number amount) {
            // intValue truncates, so an input of 2.9 is stored as 2.
            con.setSessionData("amount", amount.intValue());

            Player who = (Player) con.getSessionData("who");
            String giveName = who.getName();

            Player sender = (Player) con.getForWhom();
            String pname = sender.getName();

            String amountStr = amount.toString();
            String mesOrg1 = cfgm.getMessages().getString("give-prompt-to-donor-bottles");
            String mesOrg2 = cfgm.getMessages().getString("give-prompt-to-receiver-bottles");

            String mesRep1 = mesOrg1.replace("{toplayer}", giveName).replace("{giveamount}", amountStr);
            String mesRep2 = mesOrg2.replace("{fromplayer}", pname).replace("{giveamount}", amountStr);

            // The sender's balance in experience points, as kept in playerMap.
            int storedXP = plugin.playerMap.get(sender.getUniqueId());
            // Each bottle costs 7 points, computed as a long, so 3 bottles cost 21.
            long bottlesToExp = (amount.intValue() * 7L);
            // Worked out up front but written to the map only on the success path.
            int newstoredXP = (int) (storedXP - bottlesToExp);

            // Checked before the fraction test, so 0.5 truncates to 0 and gets the
            // positive-bottles message, while 2.5 passes here and fails below.
            if (amount.intValue() < 1) {
                sender.sendRawMessage(colorize(cfgm.getMessages().getString("give-prompt-positive-bottles")));
                return Prompt.END_OF_CONVERSATION;
            } else if (amount.floatValue() % 1 != 0) {
                sender.sendRawMessage(colorize(cfgm.getMessages().getString("give-prompt-whole-bottles")));
                return Prompt.END_OF_CONVERSATION;
            }
            // Bottles go to the target and points leave the sender only when the balance covers
            // the full cost, e.g. 100 stored points allow at most 14 bottles (98 points). Bottles
            // that do not fit in the target's inventory are dropped at the target's feet.
            if (storedXP >= bottlesToExp) {
                // addItem returns the stacks that did not fit; each one is dropped at the target's
                // location.
                for (ItemStack left : who.getInventory().addItem(new ItemStack(Material.EXPERIENCE_BOTTLE, amount.intValue())).values()) {
                    who.getWorld().dropItem(who.getLocation(), left);
                }
                who.sendRawMessage(colorize(mesRep2));
                // The sender is charged only after the target has received the bottles.
                plugin.playerMap.put(sender.getUniqueId(), newstoredXP);
                sender.sendRawMessage(colorize(mesRep1));
            } else if (storedXP < bottlesToExp) {
                sender.sendRawMessage(colorize(cfgm.getMessages().getString("give-prompt-notenough")));
                return Prompt.END_OF_CONVERSATION;
            }
            // Every path ends the conversation after one gift or one refusal.
            return Prompt.END_OF_CONVERSATION;
        }

    }
}
