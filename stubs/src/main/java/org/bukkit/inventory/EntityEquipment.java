// Stand-in for Paper: what an entity wears; a saddle goes in the SADDLE slot.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.entity.Entity;

/**
 * Unset slot gives null; Paper gives empty.
 */
public class EntityEquipment {
    private final Entity owner;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public EntityEquipment(Entity owner) { this.owner = owner; }

    public ItemStack getItem(EquipmentSlot slot) { return items.get(slot); }
    public void setSaddle(ItemStack saddle) { setItem(EquipmentSlot.SADDLE, saddle); }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        items.put(slot, item);
        System.out.println("equip #" + owner.id + " " + slot + " " + item);
    }
}
