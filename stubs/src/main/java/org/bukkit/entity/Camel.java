// Stand-in for Paper: a camel; its inventory is its equipment.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;

public class Camel extends LivingEntity {
    public void setAdult() {}
    public void setTamed(boolean flag) {}
    public void setOwner(AnimalTamer tamer) {}
    public EntityEquipment getInventory() { return getEquipment(); }
}
