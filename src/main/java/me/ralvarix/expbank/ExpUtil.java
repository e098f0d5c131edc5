package me.ralvarix.expbank;

import org.bukkit.entity.Player;

/**
 * Reads and changes a player's experience as a total of points, by the game's level costs: 2L+7
 * points from level L to the next up to level 15, 5L-38 up to 30, 9L-158 above.
 */
public class ExpUtil {

    private final Player player;

    public ExpUtil(Player player) {
        this.player = player;
    }

    /**
     * The points of the levels reached plus those of the progress into the next.
     */
    public int getCurrentExp() {
        return getXpForLevel(player.getLevel()) + Math.round(player.getExp() * player.getExpToLevel());
    }

    /**
     * Leaves the player with exactly exp points; giveExp levels them up as the points fill each
     * level.
     */
    public void setExp(int exp) {
        player.setLevel(0);
        player.setExp(0);
        player.giveExp(exp);
    }

    public void changeExp(int exp) {
        setExp(getCurrentExp() + exp);
    }

    /**
     * Total points needed to reach the level from 0; getXpForLevel(10) is 160.
     */
    public int getXpForLevel(int level) {
        if (level <= 16) {
            return level * level + 6 * level;
        }
        if (level <= 31) {
            return (5 * level * level - 81 * level) / 2 + 360;
        }
        return (int) ((9L * level * level - 325L * level) / 2 + 2220);
    }

    /**
     * The highest level whose total the points cover.
     */
    public int getLevelForExp(int exp) {
        int level = 0;
        while (getXpForLevel(level + 1) <= exp) {
            level++;
        }
        return level;
    }
}
