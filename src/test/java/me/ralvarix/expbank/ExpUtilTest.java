/*
 * Checks ExpUtil's level totals on both sides of each point where the level cost changes. It also
 * checks that setExp, getCurrentExp and changeExp agree with the player's level and progress.
 */
package me.ralvarix.expbank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ExpUtilTest {

    private final Player player = new Player("Alex", System.out, new Block());
    private final ExpUtil exputil = new ExpUtil(player);

    @Test
    void totalsFollowTheGamesLevelCostsAcrossItsBoundaries() {
        // Each pair is a level and its total. For example, 17 gives (5·289 − 81·17)/2 + 360 = 394.
        int[][] levelTotals = {{15, 315}, {16, 352}, {17, 394}, {30, 1395}, {31, 1507}, {32, 1628}};
        for (int[] levelTotal : levelTotals) {
            assertEquals(levelTotal[1], exputil.getXpForLevel(levelTotal[0]));
            assertEquals(levelTotal[0], exputil.getLevelForExp(levelTotal[1]));
            // One point short of a level's total must leave the player a level lower.
            assertEquals(levelTotal[0] - 1, exputil.getLevelForExp(levelTotal[1] - 1));
            exputil.setExp(levelTotal[1]);
            assertEquals(levelTotal[0], player.getLevel());
            // Exactly a level's total leaves no progress toward the next level.
            assertEquals(0, player.getExp());
        }
        // 400 is 6 points into level 17, whose next level costs 47.
        exputil.setExp(400);
        assertEquals(17, player.getLevel());
        assertEquals(6 / 47f, player.getExp(), 1e-6);
        assertEquals(400, exputil.getCurrentExp());
        // 400 − 10 = 390 is below level 17's total of 394, so the player drops to level 16.
        exputil.changeExp(-10);
        assertEquals(16, player.getLevel());
        assertEquals(390, exputil.getCurrentExp());
    }
}
