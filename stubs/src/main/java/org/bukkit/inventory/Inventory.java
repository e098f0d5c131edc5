// Stand-in for the Bukkit server API: numbered slots of items, under a title.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /**
     * Each stack fills the empty slots, at most 64 items to a slot; what does not fit is handed
     * back under the index of its stack.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int s = 0; s < stacks.length; s++) {
            int amount = stacks[s].amount;
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (items[i] == null) {
                    items[i] = stacks[s].withAmount(Math.min(amount, 64));
                    amount -= 64;
                }
            }
            if (amount > 0) {
                leftover.put(s, stacks[s].withAmount(amount));
            }
        }
        return leftover;
    }

    /**
     * One line a filled slot.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append(System.lineSeparator()).append("  ").append(i).append(": ").append(items[i]);
            }
        }
        return text.toString();
    }
}
