// Stand-in for Paper: equipment slots.
package org.bukkit.inventory;

/**
 * Fewer slots than Paper's enum has.
 */
public enum EquipmentSlot { HAND, BODY, SADDLE }
