/*
 * Gathers MySQL connection settings from config.yml and defines the two columns of the storage
 * table through a DatabasesHandler. convSetupDB only copies the values into public fields.
 * convDBsetup needs handler to be assigned beforehand, since it uses it without a null check.
 */
package me.ralvarix.expbank;

import java.io.File;

import me.ralvarix.expbank.Database.DatabasesHandler;

public class DatabaseConversion {
	
	private DatabaseConversion() {}
	private static DatabaseConversion databaseConversionManager = new DatabaseConversion();
	public static DatabaseConversion getDatabaseConversionManager() { return databaseConversionManager; }
	
	Main plugin = Main.getPlugin(Main.class);
	ConfigManager cfgm = ConfigManager.getManager();
	
	public String newDatabaseType;
	
	/**
	 * Absolute path to database.db in the plugin data folder, fixed when the singleton is created.
	 */
	public String path = plugin.getDataFolder().getAbsolutePath() + File.separator + "database.db"; //where the database is
	public DatabasesHandler handler; //the database handler
	
	//the database info
	public String host;
	public String user;
	public String pass;
	/**
	 * All five settings are read as strings, port included; a key absent from config.yml leaves
	 * its field null.
	 */
	public String db;
	public String port;
	
	//gets the info for database
	public void convSetupDB() {
		host = cfgm.getConfig().getString("mysql.host");
		user = cfgm.getConfig().getString("mysql.user");
		pass = cfgm.getConfig().getString("mysql.pass");
		db = cfgm.getConfig().getString("mysql.name");
		port = cfgm.getConfig().getString("mysql.port");
	}
	
	//creates the columns in the database, namely uuid and exp
	public void convDBsetup() {
		handler.addColumn("uuid", DatabasesHandler.ObjectType.VARCHAR);
		// Both columns are VARCHAR, so the exp value is kept as text.
		handler.addColumn("exp_level", DatabasesHandler.ObjectType.VARCHAR);
	}
}
