// Stand-in for Paper: a projectile; it flies until the console lands it.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Projectile extends Entity {
    private ProjectileSource shooter;
    public boolean landed;

    public ProjectileSource getShooter() { return shooter; }
    public void setShooter(ProjectileSource source) { shooter = source; }
}
