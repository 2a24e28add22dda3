// Stand-in for Paper: a firework's effects and power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta {
    private final List<FireworkEffect> effects = new ArrayList<>();
    private int power = 1;

    public void addEffect(FireworkEffect effect) { effects.add(effect); }
    /**
     * Unlike Bukkit, accepts any power unchecked.
     */
    public void setPower(int value) { power = value; }
    public String toString() { return effects + " power " + power; }
}
