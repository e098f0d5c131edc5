// Stand-in for the Bukkit server API: the world, where a dropped item is printed as it falls.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.inventory.ItemStack;

public class World {

    private final PrintStream out;

    public World(PrintStream out) {
        this.out = out;
    }

    public void dropItem(Location location, ItemStack item) {
        out.println(item + " drops " + location);
    }
}
