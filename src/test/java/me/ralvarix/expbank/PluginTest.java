/*
 * Starts the plug-in on the test server to check first-start files, the storage written at stop,
 * /xpbank reload, bank signs, /xpremove, the /exp help list, and being disabled by a bad database
 * type.
 */
package me.ralvarix.expbank;

import static me.ralvarix.expbank.TestServer.assertShows;
import static me.ralvarix.expbank.TestServer.edit;
import static me.ralvarix.expbank.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginTest {

    @TempDir
    Path dir;

    @Test
    void firstStartWritesTheFilesAndRegistersTheCommands() {
        // All four lines come from the console. The player-only commands are refused, /exp prints
        // the conversion list, and the last word is not a registered command.
        String out = run(dir, "xpbank", "xpremove", "exp", "nonsense");
        for (String file : new String[] {"config.yml", "messages.yml", "storedxp.yml"}) {
            assertTrue(Files.exists(dir.resolve("plugins/EXPBank/" + file)), file);
        }
        assertShows(out, "No levels were stored in the YAML.",
                "Only a player can use this command.\n§cOnly a player can use this command.",
                "***** Conversion Methods *****", "Unknown command: nonsense");
    }

    @Test
    void balancesAreWrittenToYamlAtStopAndReadAtStart() throws Exception {
        // The balances are written when the run ends and the server disables the plug-in. Steve
        // only joins, which gives the second entry a balance of 0.
        run(dir, "join Alex", "op Alex", "xp Alex 350", "Alex> /xpbank", "Alex> click 12", "join Steve");
        assertShows(Files.readString(dir.resolve("plugins/EXPBank/storedxp.yml")),
                "36532b5e-c442-3dbb-a24c-c7e55d0f979a: 350", "5627dd98-e6be-3c21-b8a8-e92344183641: 0");

        // A messages.yml that cannot be read leaves the balances loaded.
        edit(dir, "messages.yml", "\\z", "\nbroken: [").run();
        // Both balances are shown even though the edited messages.yml no longer parses.
        String out = run(dir, "join Alex", "op Alex", "join Steve", "op Steve", "Alex> /xpbank", "Steve> /xpbank");
        assertShows(out, "Player levels loaded from YAML.", "Total EXP Points: §f350", "Total EXP Points: §f0");
    }

    @Test
    void reloadRereadsTheFilesForOpsOnly() {
        // The edit runs while the server is up, so the first /xpbank foo still shows the old text.
        // Only the op's reload brings in the new text.
        String out = run(dir, "join Alex", "op Alex", "join Steve",
                edit(dir, "messages.yml", "Unknown command. Use", "Try"),
                "Alex> /xpbank foo", "Steve> /xpbank reload", "Alex> /xpbank reload", "Alex> /xpbank a b");
        assertShows(out, "[Alex] §cUnknown command. Use /xpbank", "[Steve] §cYou may not reload EXPBank.",
                "[Alex] §aThe EXPBank files were reloaded.", "[Alex] §cTry /xpbank or /xpbank reload.");
    }

    @Test
    void bankSignsAreMadeByOpsAndCannotBeBroken() {
        // Steve's [exp] sign is cancelled and stays blank. Alex's [EXP] is accepted in upper case.
        // Neither player can break it.
        String out = run(dir, "join Alex", "op Alex", "join Steve",
                "Steve> sign [exp]", "Alex> sign [EXP]", "Alex> break", "Steve> break");
        assertShows(out, "[Steve] §cYou may not make bank signs.", "Steve's sign reads: \n",
                "Alex's sign reads: §1[§bEXP Bank§1]", "[Alex] §cA bank sign cannot be broken",
                "[Steve] §cA bank sign cannot be broken");
        // No line may report the block broken, not even for the op.
        assertFalse(out.contains("breaks the"), out);
    }

    @Test
    void xpremoveTurnsABankSignBackIntoAPlainSign() {
        // The console is refused, then Steve. Alex's first /xpremove changes the sign and the
        // second finds a plain sign, which Steve can then break.
        String out = run(dir, "join Alex", "op Alex", "join Steve", "xpremove",
                "Alex> sign [exp]", "Steve> /xpremove", "Alex> /xpremove", "Alex> /xpremove", "Steve> break");
        assertShows(out, "Only a player can use this command.", "[Steve] §cYou may not remove bank signs.",
                "[Alex] §aThis is no longer a bank sign.", "[Alex] §cThat is not a bank sign.",
                "Steve breaks the OAK_SIGN");
    }

    @Test
    void expListsTheConversionsForHelpAndForAnythingElse() {
        // Both console lines print the whole list, hence list + list. Alex's upper-case HELP
        // reaches the same list, prefixed with his name.
        String out = run(dir, "join Alex", "exp", "exp nonsense", "Alex> /exp HELP");
        String list = String.join("\n", "***** Conversion Methods *****", "/exp y2s - Yaml to SQLite",
                "/exp y2m - Yaml to MySQL", "/exp s2y - SQLite to Yaml", "/exp s2m - SQLite to MySQL",
                "/exp m2y - MySQL to Yaml", "/exp m2s - MySQL to SQLite", "/exp help - this\n");
        assertShows(out, list + list, "[Alex] /exp m2s - MySQL to SQLite\n[Alex] /exp help - this");
    }

    @Test
    void aMissingOrUnknownDatabaseTypeDisablesThePlugin() {
        // A first run writes the default config.yml. The type is then set to an unknown value and
        // afterwards removed altogether.
        run(dir);
        edit(dir, "config.yml", "database-type: yaml", "database-type: foo").run();
        String unknown = run(dir, "exp help");
        edit(dir, "config.yml", "database-type: foo", "").run();
        // Either way the plug-in is disabled, so the server reports exp as an unknown command.
        for (String out : new String[] {unknown, run(dir, "exp help")}) {
            assertShows(out, "[EXPBank] is disabled. No database type in defined in the config file, please select one.",
                    "Unknown command: exp");
        }
    }
}
