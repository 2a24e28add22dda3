// Stand-in for Paper: static access to the one running server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server s) { server = s; }
    public static Server getServer() { return server; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.scheduler; }
    /**
     * The name lookup is case-sensitive in this stub, unlike Bukkit's getPlayerExact, which
     * ignores case.
     */
    public static Player getPlayerExact(String name) { return server.players.get(name); }

    public static boolean addRecipe(Recipe recipe) {
        System.out.println("recipe " + recipe);
        return server.recipes.put(recipe.getKey(), recipe) == null;
    }

    public static boolean removeRecipe(NamespacedKey key) {
        if (server.recipes.remove(key) == null) return false;
        System.out.println("recipe " + key + " removed");
        return true;
    }
}
