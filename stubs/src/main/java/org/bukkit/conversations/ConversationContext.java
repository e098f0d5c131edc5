// Stand-in for the Bukkit server API: who a conversation is with, and what it has gathered.
package org.bukkit.conversations;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ConversationContext {

    private final Player forWhom;
    private final Map<Object, Object> sessionData = new HashMap<>();

    ConversationContext(Player forWhom) {
        this.forWhom = forWhom;
    }

    public Player getForWhom() {
        return forWhom;
    }

    public Object getSessionData(Object key) {
        return sessionData.get(key);
    }

    public void setSessionData(Object key, Object value) {
        sessionData.put(key, value);
    }
}
