// Stand-in for Paper: a living entity: attributes, equipment, health, sight and projectiles.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity implements ProjectileSource {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final EntityEquipment equipment = new EntityEquipment(this);
    public boolean gliding;

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.computeIfAbsent(attribute, a -> new AttributeInstance()); }
    public EntityEquipment getEquipment() { return equipment; }
    public void setHealth(double value) {}
    public void setRemoveWhenFarAway(boolean flag) {}
    public boolean isGliding() { return gliding; }
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    public void damage(double amount, Entity source) { System.out.println("damage #" + id + " " + amount + " by " + source); }

    public Block getTargetBlockExact(int maxDistance) {
        Location ray = getEyeLocation();
        Vector step = ray.getDirection().multiply(0.05);
        for (int i = 0; i < maxDistance * 20; i++) {
            Block b = ray.add(step).getBlock();
            if (b.getType() != Material.AIR) return b;
        }
        return null;
    }

    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        T p = getWorld().spawn(getEyeLocation(), projectile, x -> {});
        p.setShooter(this);
        p.setVelocity(velocity);
        return p;
    }
}
