// Stand-in for Paper: an item's enchantments and persistent data; name and lore are not kept.
package org.bukkit.inventory.meta;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);

    public void displayName(Component name) {}
    public void lore(List<Component> lines) {}
    public void setEnchantmentGlintOverride(Boolean flag) {}
    /**
     * Ignores the level-restriction flag and returns true only for a new enchantment, unlike
     * Bukkit.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) { return enchants.put(enchantment, level) == null; }
    public Map<Enchantment, Integer> getEnchants() { return enchants; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
}
