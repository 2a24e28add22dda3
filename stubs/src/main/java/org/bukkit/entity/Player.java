// Stand-in for Paper: a player on the console; chat and action bar are printed.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender, AnimalTamer {
    private final String name;
    private final boolean op;
    public final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, boolean op) { this.name = name; this.op = op; }

    public String getName() { return name; }
    public PlayerInventory getInventory() { return inventory; }
    public boolean isOnline() { return true; }
    public void sendMessage(Component message) { System.out.println("[" + name + "] " + Server.plain(message)); }
    public void sendActionBar(Component message) { System.out.println("[" + name + " bar] " + Server.plain(message)); }
    public void playSound(Location at, Sound sound, float volume, float pitch) { getWorld().playSound(at, sound, volume, pitch); }

    public boolean hasPermission(String node) {
        Boolean own = permissions.get(node);
        if (own != null) return own;
        return switch (String.valueOf(Bukkit.getPluginManager().permissionDefaults.get(node))) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public boolean discoverRecipe(NamespacedKey recipe) {
        if (!Bukkit.getServer().recipes.containsKey(recipe)) return false;
        System.out.println("discover " + name + " " + recipe);
        return true;
    }

    public String toString() { return name; }
}
