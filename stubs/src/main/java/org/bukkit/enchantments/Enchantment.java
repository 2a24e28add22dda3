// Stand-in for Paper: the enchantments the plugin puts on its gear.
package org.bukkit.enchantments;

public enum Enchantment {
    SHARPNESS, FIRE_ASPECT, LOOTING, KNOCKBACK, SWEEPING_EDGE, UNBREAKING, MENDING, EFFICIENCY, FORTUNE, POWER, PUNCH, FLAME, INFINITY
}
