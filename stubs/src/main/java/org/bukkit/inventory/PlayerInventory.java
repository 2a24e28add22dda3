// Stand-in for Paper: a player's 36 slots and the held one.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {
    public final ItemStack[] slots = new ItemStack[36];
    public int held;

    /**
     * Fills only empty slots, whereas Bukkit also merges into matching partial stacks.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = 0;
            while (free < slots.length && filled(slots[free])) free++;
            if (free < slots.length) slots[free] = items[i];
            else left.put(i, items[i]);
        }
        return left;
    }

    public ItemStack getItemInMainHand() {
        return filled(slots[held]) ? slots[held] : null;
    }

    public static boolean filled(ItemStack s) { return s != null && s.getAmount() > 0; }
}
