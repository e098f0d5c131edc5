// Stand-in for the Bukkit server API: enables and disables the plug-in, and passes events to its
// listeners while it is enabled.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final PrintStream out;
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private boolean enabled;

    public PluginManager(PrintStream out) {
        this.out = out;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /**
     * Each method whose parameter takes the event is called with it; what one throws is printed,
     * and the event goes on.
     */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : List.copyOf(handlers)) {
            if (enabled && handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace(out);
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enablePlugin(Plugin plugin) {
        enabled = true;
        plugin.onEnable();
    }

    /**
     * Calls onDisable once; what it throws is printed, and the server goes on.
     */
    public void disablePlugin(Plugin plugin) {
        if (!enabled) {
            return;
        }
        enabled = false;
        handlers.clear();
        try {
            plugin.onDisable();
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
    }
}
