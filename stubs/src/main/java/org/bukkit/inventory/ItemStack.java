// Stand-in for Paper: a stack of items with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int value) { amount = value; }
    public boolean hasItemMeta() { return meta != null; }
    /**
     * Hands back the stored meta itself, not a copy as Bukkit does.
     */
    public ItemMeta getItemMeta() { return meta != null ? meta : new ItemMeta(); }
    public boolean setItemMeta(ItemMeta value) { meta = value; return true; }

    public String label() {
        Object id = meta == null ? null : meta.getPersistentDataContainer().firstString();
        return id != null ? id.toString() : type.name();
    }

    public String toString() { return label() + " x" + amount + (meta == null || meta.getEnchants().isEmpty() ? "" : " " + meta.getEnchants()); }
}
