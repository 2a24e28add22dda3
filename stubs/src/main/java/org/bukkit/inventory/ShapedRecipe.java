// Stand-in for Paper: a shaped crafting recipe.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new LinkedHashMap<>();
    private String[] rows = {};

    public ShapedRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result; }

    public NamespacedKey getKey() { return key; }
    /**
     * Row count and length go unchecked here, unlike Bukkit, which throws.
     */
    public ShapedRecipe shape(String... shape) { rows = shape; return this; }
    public ShapedRecipe setIngredient(char symbol, Material material) { ingredients.put(symbol, material); return this; }
    public String toString() { return key + " " + String.join("/", rows) + " " + ingredients + " -> " + result; }
}
