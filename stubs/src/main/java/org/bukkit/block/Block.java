// Stand-in for the Bukkit server API: the one block in front of a player.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Block {

    private Material type = Material.AIR;
    final String[] lines = {"", "", "", ""};

    public Material getType() {
        return type;
    }

    /**
     * Places a block of that type, replacing what was there.
     */
    public void setType(Material type) {
        this.type = type;
        java.util.Arrays.fill(lines, "");
    }

    public BlockData getBlockData() {
        return type == Material.OAK_SIGN ? new org.bukkit.block.data.type.Sign() : new BlockData();
    }

    public BlockState getState() {
        return type == Material.OAK_SIGN ? new Sign(this) : new BlockState();
    }
}
