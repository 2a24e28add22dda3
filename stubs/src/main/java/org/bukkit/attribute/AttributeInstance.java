// Stand-in for Paper: one attribute of a living entity.
package org.bukkit.attribute;

public class AttributeInstance {
    public void setBaseValue(double value) {}
}
