package me.ralvarix.expbank.Database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import me.ralvarix.expbank.Main;

/**
 * One table of balances in SQLite (a file) or MySQL, through the JDBC drivers that the server
 * carries. Table and column names come from the code; values always go in as parameters.
 */
public class DatabasesHandler {

    public enum DatabaseType { SQLITE, MYSQL }

    public enum ObjectType {
        VARCHAR("VARCHAR(255)");

        private final String sql;

        ObjectType(String sql) {
            this.sql = sql;
        }
    }

    /**
     * Picks the rows whose column holds the value.
     */
    public static class Condition {

        private final String column;
        private final String value;

        public Condition(String column, String value) {
            this.column = column;
            this.value = value;
        }
    }

    private Main plugin = Main.getPlugin(Main.class);
    private final DatabaseType type;
    private final String table;
    private final String path;
    private Connection connection;

    public DatabasesHandler(DatabaseType type, String table) {
        this(type, table, null);
    }

    /**
     * path is the SQLite file, created if absent.
     */
    public DatabasesHandler(DatabaseType type, String table, String path) {
        this.type = type;
        this.table = table;
        this.path = path;
    }

    /**
     * Connects, and creates the table with key as its auto-numbered primary key when it is missing.
     * SQLite needs none of the connection details.
     */
    public void init(String host, String user, String pass, String db, String port, String key) {
        try {
            if (type == DatabaseType.SQLITE) {
                connection = DriverManager.getConnection("jdbc:sqlite:" + path);
                execute("CREATE TABLE IF NOT EXISTS " + table + " (" + key + " INTEGER PRIMARY KEY AUTOINCREMENT)");
            } else {
                connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + db, user, pass);
                execute("CREATE TABLE IF NOT EXISTS " + table + " (" + key + " INT NOT NULL AUTO_INCREMENT PRIMARY KEY)");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the column unless the table has it already.
     */
    public void addColumn(String name, ObjectType objectType) {
        try (ResultSet columns = connection.getMetaData().getColumns(connection.getCatalog(), null, table, name)) {
            if (!columns.next()) {
                execute("ALTER TABLE " + table + " ADD COLUMN " + name + " " + objectType.sql);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the rows that match the condition, or inserts the row when none does.
     */
    public void InsertOrUpdateValue(DatabasesUtil.DataObject[] row, Condition where) {
        String sets = Arrays.stream(row).map(object -> object.column + " = ?").collect(Collectors.joining(", "));
        String columns = Arrays.stream(row).map(object -> object.column).collect(Collectors.joining(", "));
        String values = Arrays.stream(row).map(object -> "?").collect(Collectors.joining(", "));
        try (PreparedStatement update = prepare("UPDATE " + table + " SET " + sets + " WHERE " + where.column + " = ?", row, where.value)) {
            if (update.executeUpdate() == 0) {
                try (PreparedStatement insert = prepare("INSERT INTO " + table + " (" + columns + ") VALUES (" + values + ")", row)) {
                    insert.executeUpdate();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void SQLiteLoadToMap() {
        loadToMap(plugin.playerMap);
    }

    public void MySQLLoadToMap() {
        loadToMap(plugin.playerMap);
    }

    public void ConvSQLiteLoadToMap() {
        loadToMap(plugin.conversionMap);
    }

    public void ConvMySQLLoadToMap() {
        loadToMap(plugin.conversionMap);
    }

    /**
     * Every row's exp_level, as a number, under its uuid.
     */
    private void loadToMap(Map<UUID, Integer> map) {
        try (Statement statement = connection.createStatement();
             ResultSet rows = statement.executeQuery("SELECT uuid, exp_level FROM " + table)) {
            while (rows.next()) {
                map.put(UUID.fromString(rows.getString("uuid")), Integer.parseInt(rows.getString("exp_level")));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void execute(String sql) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        }
    }

    private PreparedStatement prepare(String sql, DatabasesUtil.DataObject[] row, Object... more) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < row.length; i++) {
            statement.setObject(i + 1, row[i].value);
        }
        for (int i = 0; i < more.length; i++) {
            statement.setObject(row.length + i + 1, more[i]);
        }
        return statement;
    }
}
