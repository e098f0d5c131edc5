// Stand-in for the Bukkit server API: a sign's state; its lines reach the block on update().
package org.bukkit.block;

public class Sign extends BlockState {

    private final Block block;
    private final String[] lines;

    Sign(Block block) {
        this.block = block;
        this.lines = block.lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line == null ? "" : line;
    }

    public void update() {
        System.arraycopy(lines, 0, block.lines, 0, lines.length);
    }
}
