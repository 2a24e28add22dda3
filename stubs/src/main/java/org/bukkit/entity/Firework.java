// Stand-in for Paper: a firework rocket.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta();

    public FireworkMeta getFireworkMeta() { return meta; }
    public void setFireworkMeta(FireworkMeta m) { meta = m; }
    public void detonate() { System.out.println("detonate #" + id + " " + meta); }
}
