// Stand-in for Paper: the server's state: one world, its players, recipes, events and tasks.
package org.bukkit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final World world = new World();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<NamespacedKey, Recipe> recipes = new HashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();

    public PluginManager getPluginManager() { return pluginManager; }
    /**
     * Only prints the plain text; Paper's broadcast sends to players and returns how many received
     * it.
     */
    public void broadcast(Component message) { System.out.println("[broadcast] " + plain(message)); }

    public static String plain(Component c) { return PlainTextComponentSerializer.plainText().serialize(c); }
}
