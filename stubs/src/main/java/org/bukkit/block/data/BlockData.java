// Stand-in for the Bukkit server API: what kind of block a block is.
package org.bukkit.block.data;

public class BlockData {
}
