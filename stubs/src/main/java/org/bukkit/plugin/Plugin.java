// Stand-in for the Bukkit server API: a plug-in as the server sees it.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {

    Server getServer();

    void onEnable();

    void onDisable();
}
