// Stand-in for Paper: a position in the world with a facing.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
    public World world;
    public double x, y, z;
    public float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }
    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
    public Location add(Vector v) { return add(v.getX(), v.getY(), v.getZ()); }
    public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

    public Vector getDirection() {
        double r = Math.toRadians(yaw), p = Math.toRadians(pitch);
        return new Vector(-Math.sin(r) * Math.cos(p), -Math.sin(p), Math.cos(r) * Math.cos(p));
    }

    public Location setDirection(Vector v) {
        // A straight up or down vector sets yaw to 0 here; Bukkit's setDirection leaves yaw
        // unchanged then.
        yaw = (float) Math.toDegrees(Math.atan2(-v.getX(), v.getZ()));
        pitch = (float) Math.toDegrees(Math.atan2(-v.getY(), Math.hypot(v.getX(), v.getZ())));
        return this;
    }

    public static String fmt(double v) { return String.valueOf(Math.round(v * 10) / 10.0); }
    /**
     * Prints only coordinates rounded to one decimal, unlike Bukkit, which also names the world
     * and the facing.
     */
    public String toString() { return fmt(x) + " " + fmt(y) + " " + fmt(z); }
}
