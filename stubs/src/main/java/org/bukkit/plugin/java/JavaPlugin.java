// Stand-in for Paper: the base of a plugin: its name, data folder, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    public final void init(String pluginName, File folder) {
        name = pluginName;
        dataFolder = folder;
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        // Prints straight to standard output with the level, not through the server's logger as
        // Bukkit does.
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) { System.out.println("[" + name + "] " + r.getLevel() + ": " + r.getMessage()); }
            public void flush() {}
            public void close() {}
        });
    }

    public String getName() { return name; }
    public Logger getLogger() { return logger; }
    public Server getServer() { return Bukkit.getServer(); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Loads only the data-folder file, whereas Bukkit also sets the bundled config.yml as
     * defaults.
     */
    public void reloadConfig() {
        config = new FileConfiguration();
        try {
            config.load(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Cannot load config.yml: " + e);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }
}
