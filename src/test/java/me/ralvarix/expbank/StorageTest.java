/*
 * Checks balances in each storage type (YAML, SQLite and MySQL) and the /exp conversions between
 * them. Each step switches config.yml and starts a new server run in the temporary folder. MySQL
 * outlives the tests, so its table is dropped before each one.
 */
package me.ralvarix.expbank;

import static me.ralvarix.expbank.TestServer.assertShows;
import static me.ralvarix.expbank.TestServer.edit;
import static me.ralvarix.expbank.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MySQL is the MariaDB server that .ci/run starts, with the database and user named expbank.
 */
class StorageTest {

    @TempDir
    Path dir;

    /**
     * The SQLite file is inside the per-test temporary folder; only the MySQL table would carry
     * over from an earlier test.
     */
    @BeforeEach
    void emptyMysql() throws SQLException {
        try (Connection connection = connect("mysql")) {
            connection.createStatement().executeUpdate("DROP TABLE IF EXISTS exp_bank_levels");
        }
    }

    @Test
    void sqliteKeepsOneRowABalanceAcrossRestarts() throws SQLException {
        keepsOneRowABalanceAcrossRestarts("sqlite");
    }

    @Test
    void mysqlKeepsOneRowABalanceAcrossRestarts() throws SQLException {
        keepsOneRowABalanceAcrossRestarts("mysql");
    }

    /**
     * Two deposits in separate runs, 100 then 250, must add up to 350 in a single row for the
     * player: an update, not a second insert.
     */
    private void keepsOneRowABalanceAcrossRestarts(String type) throws SQLException {
        use(type);
        deposit(100);
        deposit(250);
        assertBalance(type, 350);
        try (Connection connection = connect(type);
             PreparedStatement select = connection.prepareStatement("SELECT exp_level FROM exp_bank_levels WHERE uuid = ?")) {
            select.setString(1, "36532b5e-c442-3dbb-a24c-c7e55d0f979a");
            ResultSet rows = select.executeQuery();
            assertTrue(rows.next());
            // The balance is read back as text.
            assertEquals("350", rows.getString(1));
            assertFalse(rows.next());
        }
    }

    @Test
    void conversionsNeedTheirSourceStorageAndData() {
        use("yaml");
        // With nothing deposited, each line here is refused. The checks below expect two refusals
        // from each pair of conversions out of the wrong storage.
        String yaml = run(dir, "exp y2s", "exp y2m", "exp s2y", "exp s2m", "exp m2y", "exp m2s");
        use("sqlite");
        String sqlite = run(dir, "exp y2s", "exp y2m");
        String[][] refusals = {{yaml, "There is no data in the Yaml file."}, {yaml, "not SQLite."}, {yaml, "not MySQL."},
                {sqlite, "not Yaml."}};
        for (String[] refusal : refusals) {
            // split with limit −1 keeps empty trailing pieces, so three pieces means the text
            // occurs exactly twice.
            assertEquals(3, refusal[0].split(Pattern.quote(refusal[1]), -1).length, refusal[0]);
        }
    }

    @Test
    void yamlConvertsToSqliteAndMysql() {
        converts("yaml", 100, "y2s", "sqlite", "y2m", "mysql");
    }

    @Test
    void sqliteConvertsToYamlAndMysql() {
        converts("sqlite", 200, "s2y", "yaml", "s2m", "mysql");
    }

    @Test
    void mysqlConvertsToYamlAndSqlite() {
        converts("mysql", 300, "m2y", "yaml", "m2s", "sqlite");
    }

    /**
     * A deposit under the source storage reaches both targets through their conversions, and shows
     * there after a restart.
     */
    private void converts(String source, int points, String toFirst, String first, String toSecond, String second) {
        // The deposit and the two conversions are separate runs; each target is then checked in a
        // run of its own.
        use(source);
        deposit(points);
        run(dir, "exp " + toFirst, "exp " + toSecond);
        assertBalance(first, points);
        assertBalance(second, points);
    }

    /**
     * Sets the storage, and the MySQL settings of the test database, in config.yml.
     */
    private void use(String type) {
        // The first run writes the default config.yml, which the edits below need.
        if (!Files.exists(dir.resolve("plugins/EXPBank/config.yml"))) {
            run(dir);
        }
        edit(dir, "config.yml", "database-type: \\w+", "database-type: " + type).run();
        // The captured key is kept by $1, so a line such as user: X becomes user: expbank.
        edit(dir, "config.yml", "(name|user|pass): \\w+", "$1: expbank").run();
    }

    private void deposit(int points) {
        // A whole server run per deposit, so the balance must be stored when this run ends.
        run(dir, "join Alex", "op Alex", "xp Alex " + points, "Alex> /xpbank", "Alex> click 12");
    }

    private void assertBalance(String type, int points) {
        use(type);
        // The trailing comma keeps 350 from also matching a balance such as 3500.
        assertShows(run(dir, "join Alex", "op Alex", "Alex> /xpbank"), "Total EXP Points: §f" + points + ",");
    }

    private Connection connect(String type) throws SQLException {
        // The same SQLite file and MySQL database that the plug-in uses under the test config.
        return type.equals("sqlite") ? DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("plugins/EXPBank/database.db"))
                : DriverManager.getConnection("jdbc:mysql://localhost:3306/expbank", "expbank", "expbank");
    }
}
