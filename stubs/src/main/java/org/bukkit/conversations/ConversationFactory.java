// Stand-in for the Bukkit server API: builds conversations; each keeps the settings it was built
// with.
package org.bukkit.conversations;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConversationFactory {

    private Prompt firstPrompt;
    private String escapeSequence;
    /**
     * Starts false here, while Bukkit's factory echoes by default.
     */
    private boolean localEcho;

    public ConversationFactory(Plugin plugin) {
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        this.firstPrompt = firstPrompt;
        return this;
    }

    public ConversationFactory withEscapeSequence(String escapeSequence) {
        this.escapeSequence = escapeSequence;
        return this;
    }

    public ConversationFactory withLocalEcho(boolean localEcho) {
        this.localEcho = localEcho;
        return this;
    }

    public Conversation buildConversation(Player forWhom) {
        return new Conversation(forWhom, firstPrompt, escapeSequence, localEcho);
    }
}
