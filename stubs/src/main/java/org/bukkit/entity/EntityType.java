// Stand-in for Paper: entity types, each with the class that stands for it.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class), CAMEL(Camel.class), HAPPY_GHAST(LivingEntity.class), FIREWORK_ROCKET(Firework.class),
    TNT(TNTPrimed.class), ARROW(Arrow.class), SNOWBALL(Snowball.class), FIREBALL(Fireball.class);

    public final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) { this.entityClass = entityClass; }
}
