// Stand-in for Paper: a fireball.
package org.bukkit.entity;

public class Fireball extends Projectile {
    public void setIsIncendiary(boolean flag) { System.out.println("incendiary #" + id + " " + flag); }
}
