// Stand-in for Paper: primed TNT; its fuse is not simulated.
package org.bukkit.entity;

public class TNTPrimed extends Entity {
    public void setFuseTicks(int ticks) {}
    public void setSource(Entity entity) {}
}
