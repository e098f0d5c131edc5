/*
 * Drives a fresh test server in a temporary folder through console lines to check the bank menu,
 * bank signs, deposits, withdrawals and giving. Each run's printed output is searched for the
 * texts a player or the console would see.
 */
package me.ralvarix.expbank;

import static me.ralvarix.expbank.TestServer.assertShows;
import static me.ralvarix.expbank.TestServer.edit;
import static me.ralvarix.expbank.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BankTest {

    @TempDir
    Path dir;

    @Test
    void xpbankOpensTheMenuForOps() {
        // Steve is not op and is refused; Alex is op and gets the menu. The slots listed here (12
        // deposit, 14 withdraw, 22 give) are the ones the later tests click.
        String out = run(dir, "join Alex", "op Alex", "join Steve", "Steve> /xpbank", "Alex> /xpbank");
        assertShows(out, "[Steve] §cYou may not use the EXP bank.", "[Alex] opens §1EXP Bank:\n  0: BLUE_STAINED_GLASS_PANE",
                "  4: BOOK x1 \"§bYour EXP Bank\" [§aTotal EXP Points: §f0, §aApproximate Levels: §f0, §aEst. Bottles of EXP: §f0]",
                "  12: EMERALD x1 \"§aDeposit all EXP\"", "  14: REDSTONE x1 \"§cWithdraw EXP", "  22: DIAMOND x1 \"§eGive EXP\"");
    }

    @Test
    void aBankSignOpensTheMenuForOps() {
        // Both players act on the same single block of the test world, so the sign Alex makes is
        // the one Steve right-clicks.
        String out = run(dir, "join Alex", "op Alex", "join Steve", "Alex> sign [exp]", "Steve> rightclick",
                "Alex> rightclick");
        assertShows(out, "[Steve] §cYou may not use bank signs.", "[Alex] opens §1EXP Bank:");
    }

    @Test
    void depositMovesAllThePlayersPoints() {
        // 100 and then 350 points are deposited, giving 450. That is level 18, since level 18
        // needs 441 and level 19 needs 493, and 64 bottles at seven points each. The third click
        // finds the player empty. In creative mode the click is refused and the menu closes, so
        // the last click has no inventory.
        String out = run(dir, "join Alex", "op Alex", "xp Alex 100", "Alex> /xpbank", "Alex> click 12",
                "xp Alex 350", "Alex> click 12", "info Alex", "Alex> click 12",
                "gamemode creative Alex", "Alex> click 12", "Alex> click 12");
        assertShows(out, "[§aTotal EXP Points: §f450, §aApproximate Levels: §f18, §aEst. Bottles of EXP: §f64]",
                "Alex: level 0, 0 points", "[Alex] §cYou have no EXP to deposit.",
                "[Alex] §cThe EXP bank works in survival mode only.\n[Alex] closes §1EXP Bank\nAlex has no inventory open");
    }

    @Test
    void withdrawTakesTheConfiguredLevelsAndShiftClickAll() {
        // Of the 450 banked, a plain click withdraws enough for level 10 (160 points), leaving
        // 290. A shift-click takes all 450, and the next click finds the bank empty.
        String out = run(dir, "join Alex", "op Alex", "xp Alex 450", "Alex> /xpbank", "Alex> click 12",
                "Alex> click 14", "info Alex", "Alex> shiftclick 14", "info Alex", "Alex> click 14");
        assertShows(out, "Total EXP Points: §f290", "Alex: level 10, 160 points", "Alex: level 18, 450 points",
                "[Alex] §cYou do not have enough EXP in the bank.");
        // The empty balance must appear after the 290 one, that is, in the menu drawn after the
        // shift-click.
        assertTrue(out.indexOf("Total EXP Points: §f0", out.indexOf("§f290")) > 0, out);
    }

    @Test
    void givePointsFromTheBankToAnotherPlayer() {
        // Refusals for an offline name and for oneself, then a click while the question is still
        // open. Steve gets 120 points (level 8, since level 9 needs 135), leaving 330. Then 0.5,
        // 2.5 and 331 are refused. After exit, "hello" goes out as ordinary chat.
        String out = run(dir, "join Alex", "op Alex", "join Steve", "xp Alex 450", "Alex> /xpbank", "Alex> click 12",
                "Alex> click 22", "Alex> Bob", "Alex> Alex",
                "Alex> /xpbank", "Alex> click 22", "Alex> /xpbank", "Alex> click 12", "Alex> Steve", "Alex> 120",
                "info Steve", "Alex> /xpbank",
                "Alex> click 22", "Alex> Steve", "Alex> 0.5", "Alex> /xpbank", "Alex> click 22", "Alex> Steve",
                "Alex> 2.5", "Alex> /xpbank", "Alex> click 22", "Alex> Steve", "Alex> 331",
                "Alex> /xpbank", "Alex> click 22", "Alex> exit", "Alex> hello");
        assertShows(out, "[Alex] §cBob is not online.\n[Alex] §aWho do you want", "[Alex] §cYou cannot give EXP to yourself.",
                "[Alex] §cAnswer the question in chat first, or type exit.",
                "[Alex] §aHow many points do you want to give Steve?", "[Steve] §aAlex gave you 120 points.",
                "[Alex] §aYou gave Steve 120 points.", "Steve: level 8, 120 points", "Total EXP Points: §f330",
                "[Alex] §cGive at least 1 point.", "[Alex] §cGive a whole number of points.",
                "[Alex] §cYou do not have that much EXP in the bank.", "[Alex] exit\n<Alex> hello");
    }

    @Test
    void giveBottlesCostsSevenPointsEach() {
        // A first run writes the default config.yml so that the edit below has a file to change.
        run(dir);
        edit(dir, "config.yml", "give-type: points", "give-type: bottles").run();
        // 14 bottles cost 98 of the 100 points, leaving 2, too few for one more bottle. Later
        // 15685 more points make the bank exactly 2241 × 7 = 15687. The assertions expect one of
        // those bottles to drop at Steve's feet.
        String out = run(dir, "join Alex", "op Alex", "join Steve", "xp Alex 100", "Alex> /xpbank", "Alex> click 12",
                "Alex> click 22", "Alex> Steve", "Alex> 14", "info Steve", "Alex> /xpbank",
                "Alex> click 22", "Alex> Steve", "Alex> 1", "Alex> /xpbank", "Alex> click 22", "Alex> Steve",
                "Alex> 0.5", "Alex> /xpbank", "Alex> click 22", "Alex> Steve", "Alex> 2.5", "xp Alex 15685",
                "Alex> /xpbank", "Alex> click 12", "Alex> click 22", "Alex> Steve", "Alex> 2241");
        assertShows(out, "[Alex] §aHow many bottles do you want to give Steve?", "[Steve] §aAlex gave you 14 bottles.",
                "[Alex] §aYou gave Steve 14 bottles.", "Steve: level 0, 0 points, SURVIVAL, inventory:\n  0: EXPERIENCE_BOTTLE x14",
                "Total EXP Points: §f2", "[Alex] §cYou do not have that much EXP in the bank.",
                "[Alex] §cGive at least 1 bottle.", "[Alex] §cGive a whole number of bottles.",
                "EXPERIENCE_BOTTLE x1 drops at Steve's feet\n[Steve] §aAlex gave you 2241 bottles.");
    }
}
