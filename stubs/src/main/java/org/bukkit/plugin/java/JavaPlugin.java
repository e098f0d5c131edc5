// Stand-in for the Bukkit server API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    /**
     * Set before the subclass's own fields, so they may already read the data folder.
     */
    private final PluginClassLoader loader = (PluginClassLoader) getClass().getClassLoader();

    protected JavaPlugin() {
        loader.plugin = this;
    }

    /**
     * The one instance of the plug-in whose main class that is.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(((PluginClassLoader) clazz.getClassLoader()).plugin);
    }

    public File getDataFolder() {
        return loader.dataFolder;
    }

    @Override
    public Server getServer() {
        return loader.server;
    }

    /**
     * A command that plugin.yml declares.
     */
    public Command getCommand(String name) {
        return loader.server.getPluginCommand(name);
    }

    /**
     * Copies that resource out of the plug-in's jar into the data folder.
     */
    public void saveResource(String name, boolean replace) {
        File file = new File(getDataFolder(), name);
        if (file.exists() && !replace) {
            return;
        }
        try (InputStream in = loader.findResource(name).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
