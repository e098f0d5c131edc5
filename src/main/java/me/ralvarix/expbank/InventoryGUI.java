/*
 * Builds and opens a 27-slot menu, three rows of nine, that shows a player's banked experience. It
 * reads the player's point balance from playerMap, converts it to approximate levels with ExpUtil
 * and to a bottle estimate at 7 points per bottle, and puts an info item plus deposit, withdraw
 * and give buttons among blue glass panes. Item types and display names come from the main config,
 * and each button carries the raw point balance as its single lore line.
 */
package me.ralvarix.expbank;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryGUI {

    ConfigManager cfgm = ConfigManager.getManager();

    public String colorize(String text) {
        return text.replace('&', '§');
    }

    private Main plugin = Main.getPlugin(Main.class);

    public void newInventory(Player player) {

        ExpUtil exputil = new ExpUtil(player);

        // No inventory holder is given; the title comes from expbank-title, colorized.
        Inventory inventory = plugin.getServer().createInventory(null, 27, colorize(cfgm.getConfig().getString("expbank-title")));

        int storedXP = plugin.playerMap.get(player.getUniqueId());
        int levelsFromExp = exputil.getLevelForExp(storedXP);
        // Integer division drops the remainder, so 100 points shows 14 bottles, matching the 7
        // points per bottle that GiveBottle charges.
        int amountOfBottles = (storedXP / 7);

        // Decorative panes with a blank display name fill the border slots.
        ItemStack dblue = new ItemStack(Material.BLUE_STAINED_GLASS_PANE, 1);
        ItemMeta dblueMeta = dblue.getItemMeta();
        dblueMeta.setDisplayName("");
        dblue.setItemMeta(dblueMeta);

        ItemStack lblue = new ItemStack(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1);
        ItemMeta lblueMeta = lblue.getItemMeta();
        lblueMeta.setDisplayName("");
        lblue.setItemMeta(lblueMeta);

        // The item type is looked up by name from info-item.id; the lore shows points, approximate
        // levels and estimated bottles.
        ItemStack info = new ItemStack(Material.matchMaterial(cfgm.getConfig().getString("info-item.id")), 1);
        ItemMeta infoMeta = info.getItemMeta();
        infoMeta.setDisplayName(colorize(cfgm.getConfig().getString("info-item.displayname")));
        infoMeta.setLore(Arrays.asList(ChatColor.GREEN + "Total EXP Points: " + ChatColor.WHITE + storedXP,
                ChatColor.GREEN + "Approximate Levels: " + ChatColor.WHITE + levelsFromExp,
                ChatColor.GREEN + "Est. Bottles of EXP: " + ChatColor.WHITE + amountOfBottles));
        info.setItemMeta(infoMeta);

        ItemStack deposit = new ItemStack(Material.matchMaterial(cfgm.getConfig().getString("deposit-item.id")), 1);
        ItemMeta depositMeta = deposit.getItemMeta();
        depositMeta.setDisplayName(colorize(cfgm.getConfig().getString("deposit-item.displayname")));
        // The balance as plain text is the only lore line on the deposit button.
        depositMeta.setLore(Arrays.asList(storedXP + ""));
        deposit.setItemMeta(depositMeta);

        ItemStack withdraw = new ItemStack(Material.matchMaterial(cfgm.getConfig().getString("withdraw-item.id")), 1);
        ItemMeta withdrawMeta = withdraw.getItemMeta();
        withdrawMeta.setDisplayName(colorize(cfgm.getConfig().getString("withdraw-item.displayname")));
        withdrawMeta.setLore(Arrays.asList(storedXP + ""));
        withdraw.setItemMeta(withdrawMeta);

        // No amount is given, so the stack holds one item, like the other buttons.
        ItemStack give = new ItemStack(Material.matchMaterial(cfgm.getConfig().getString("give-item.id")));
        ItemMeta giveMeta = give.getItemMeta();
        giveMeta.setDisplayName(colorize(cfgm.getConfig().getString("give-item.displayname")));
        giveMeta.setLore(Arrays.asList(storedXP + ""));
        give.setItemMeta(giveMeta);

        // Slots count row by row from 0: 0, 4 and 8 are the top row's corners and center, the
        // middle row puts deposit at 12 and withdraw at 14, and give sits at 22, the bottom
        // center; slots not set stay empty.
        inventory.setItem(0, dblue);
        inventory.setItem(4, info);
        inventory.setItem(8, dblue);
        inventory.setItem(9, lblue);
        inventory.setItem(10, dblue);
        inventory.setItem(12, deposit);
        inventory.setItem(14, withdraw);
        inventory.setItem(16, dblue);
        inventory.setItem(17, lblue);
        inventory.setItem(18, dblue);
        inventory.setItem(22, give);
        inventory.setItem(26, dblue);

        player.openInventory(inventory);
    }
}
