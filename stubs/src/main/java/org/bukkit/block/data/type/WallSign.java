// Stand-in for the Bukkit server API: the block data of a wall sign.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public class WallSign extends BlockData {
}
