// Stand-in for Paper: the particles the plugin uses; none of them takes data.
package org.bukkit;

public enum Particle {
    PORTAL, TOTEM_OF_UNDYING, FLAME, LARGE_SMOKE, SMOKE, CRIT, CAMPFIRE_COSY_SMOKE, EXPLOSION_EMITTER, END_ROD, EXPLOSION;

    public Class<?> getDataType() { return Void.class; }
}
