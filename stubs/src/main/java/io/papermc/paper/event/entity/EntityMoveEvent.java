// Stand-in for Paper: a living entity moves.
package io.papermc.paper.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityMoveEvent extends Event {
    private final LivingEntity entity;
    private final Location from, to;

    public EntityMoveEvent(LivingEntity entity, Location from, Location to) { this.entity = entity; this.from = from; this.to = to; }

    public LivingEntity getEntity() { return entity; }
    public Location getTo() { return to; }
    public boolean hasChangedBlock() { return !from.getBlock().key().equals(to.getBlock().key()); }
}
