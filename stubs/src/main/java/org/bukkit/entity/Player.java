// Stand-in for the Bukkit server API: an online player. What the plug-in sends a player is printed
// as "[Name] text"; experience is kept as the game keeps it, as a level and the progress (0 to 1)
// towards the next one.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversation;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {

    private final String name;
    private final PrintStream out;
    private final Block targetBlock;
    private final Inventory inventory;
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openInventory;
    private Conversation conversation;
    private int level;
    private float exp;

    /**
     * targetBlock is the block in front of the player.
     */
    public Player(String name, PrintStream out, Block targetBlock) {
        this.name = name;
        this.out = out;
        this.targetBlock = targetBlock;
        this.inventory = new Inventory(36, name + "'s inventory");
    }

    /**
     * The same for a name every time, as an offline-mode server derives it.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Permissions that no plug-in grants fall to the server operators.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    /**
     * Not shown while the player is in a conversation.
     */
    @Override
    public void sendMessage(String message) {
        if (!isConversing()) {
            sendRawMessage(message);
        }
    }

    public void sendRawMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public World getWorld() {
        return new World(out);
    }

    public Location getLocation() {
        return new Location("at " + name + "'s feet");
    }

    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return targetBlock;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isConversing() {
        return conversation != null;
    }

    public void beginConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void abandonConversation(Conversation conversation) {
        this.conversation = null;
    }

    /**
     * A chat line: the answer to the player's conversation when there is one.
     */
    public void chat(String message) {
        if (isConversing()) {
            conversation.acceptInput(message);
        } else {
            out.println("<" + name + "> " + message);
        }
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        sendRawMessage("opens " + openInventory.getTitle() + ":" + inventory);
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            sendRawMessage("closes " + openInventory.getTitle());
            openInventory = null;
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    /**
     * Points from this level to the next.
     */
    public int getExpToLevel() {
        return expToLevel(level);
    }

    private static int expToLevel(int level) {
        return level <= 15 ? 2 * level + 7 : level <= 30 ? 5 * level - 38 : 9 * level - 158;
    }

    /**
     * Adds points to the progress, levelling the player up each time it fills.
     */
    public void giveExp(int amount) {
        int points = Math.round(exp * getExpToLevel()) + amount;
        while (points >= getExpToLevel()) {
            points -= getExpToLevel();
            level++;
        }
        exp = (float) points / getExpToLevel();
    }

    /**
     * Points of all the levels reached, and of the progress into the next.
     */
    public int getTotalExperience() {
        int total = Math.round(exp * getExpToLevel());
        for (int l = 0; l < level; l++) {
            total += expToLevel(l);
        }
        return total;
    }
}
