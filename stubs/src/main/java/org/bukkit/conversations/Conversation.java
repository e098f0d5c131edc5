// Stand-in for the Bukkit server API: a chat conversation; each prompt's text goes to the player,
// and the player's next chat line is its answer.
package org.bukkit.conversations;

import org.bukkit.entity.Player;

public class Conversation {

    private final Player forWhom;
    private final ConversationContext context;
    private final String escapeSequence;
    private final boolean localEcho;
    private Prompt currentPrompt;

    Conversation(Player forWhom, Prompt firstPrompt, String escapeSequence, boolean localEcho) {
        this.forWhom = forWhom;
        this.context = new ConversationContext(forWhom);
        this.currentPrompt = firstPrompt;
        this.escapeSequence = escapeSequence;
        this.localEcho = localEcho;
    }

    public void begin() {
        forWhom.beginConversation(this);
        outputNextPrompt();
    }

    public void acceptInput(String input) {
        if (localEcho) {
            forWhom.sendRawMessage(input);
        }
        currentPrompt = input.equals(escapeSequence) ? Prompt.END_OF_CONVERSATION
                : currentPrompt.acceptInput(context, input);
        outputNextPrompt();
    }

    private void outputNextPrompt() {
        if (currentPrompt == Prompt.END_OF_CONVERSATION) {
            forWhom.abandonConversation(this);
        } else {
            // Each prompt here waits for a chat line; Bukkit moves straight on past a prompt that
            // does not block for input.
            forWhom.sendRawMessage(currentPrompt.getPromptText(context));
        }
    }
}
