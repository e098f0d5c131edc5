// Stand-in for the Bukkit server API: a prompt whose answer names an online player.
package org.bukkit.conversations;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class PlayerNamePrompt implements Prompt {

    private final Plugin plugin;

    public PlayerNamePrompt(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Prompt acceptInput(ConversationContext context, String input) {
        Player player = plugin.getServer().getPlayerExact(input);
        if (player == null) {
            // Sent without the red colour that Bukkit puts before this text.
            context.getForWhom().sendRawMessage(getFailedValidationText(context, input));
            return this;
        }
        return acceptValidatedInput(context, player);
    }

    protected abstract Prompt acceptValidatedInput(ConversationContext context, Player input);

    protected abstract String getFailedValidationText(ConversationContext context, String invalidInput);
}
