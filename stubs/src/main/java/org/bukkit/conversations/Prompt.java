// Stand-in for the Bukkit server API: one question of a conversation.
package org.bukkit.conversations;

public interface Prompt {

    /**
     * Returned by a prompt to end its conversation.
     */
    Prompt END_OF_CONVERSATION = null;

    String getPromptText(ConversationContext context);

    /**
     * Takes the player's answer and gives the next prompt.
     */
    Prompt acceptInput(ConversationContext context, String input);
}
