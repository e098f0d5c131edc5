// Stand-in for the Bukkit server API: loads a plug-in's own classes from its jar (or classes
// folder) before asking the server's loader, so each server gets a fresh copy of them.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public class PluginClassLoader extends URLClassLoader {

    final Server server;
    final File dataFolder;
    /**
     * What plugin.yml says: name, main and commands.
     */
    public final Map<String, Object> description;
    JavaPlugin plugin;

    public PluginClassLoader(File jar, Server server, File pluginsFolder) throws IOException {
        super(new java.net.URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        this.server = server;
        try (InputStream in = findResource("plugin.yml").openStream()) {
            this.description = new Yaml().load(in);
        }
        this.dataFolder = new File(pluginsFolder, (String) description.get("name"));
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return super.loadClass(name, resolve);
            }
        }
    }
}
