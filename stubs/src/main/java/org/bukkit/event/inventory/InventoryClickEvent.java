// Stand-in for the Bukkit server API: a player clicks a slot of the inventory open before them.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final Player whoClicked;
    private final int slot;
    private final boolean shiftClick;

    public InventoryClickEvent(InventoryView view, Player whoClicked, int slot, boolean shiftClick) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.slot = slot;
        this.shiftClick = shiftClick;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public InventoryView getView() {
        return view;
    }

    public ItemStack getCurrentItem() {
        // The slot always indexes the top inventory here; in Bukkit a click can also land in the
        // player's own inventory below it.
        return getInventory().getItem(slot);
    }

    public boolean isShiftClick() {
        return shiftClick;
    }
}
