// Stand-in for Paper: a 3D vector.
package org.bukkit.util;

import org.bukkit.Location;

public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector setY(double value) { y = value; return this; }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
    /**
     * Spaces separate components here, where Bukkit's Vector uses commas.
     */
    public String toString() { return Location.fmt(x) + " " + Location.fmt(y) + " " + Location.fmt(z); }
}
