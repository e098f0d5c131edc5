// Stand-in for the Bukkit server API: the block data of a standing sign.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public class Sign extends BlockData {
}
