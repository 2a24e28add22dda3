// Stand-in for Paper: the attributes the plugin sets.
package org.bukkit.attribute;

public enum Attribute { MAX_HEALTH, KNOCKBACK_RESISTANCE, MOVEMENT_SPEED }
