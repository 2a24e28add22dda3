package com.torvelix.wmd;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Checks protection by firing synthetic block place/break events through
 * Bukkit's event bus and seeing whether any other plugin cancels them.
 */
public final class Protect {

    /**
     * Parsed from protection.mode on every check.
     */
    public enum Mode {
        FULL,       // ask about every block in the area.
        SAMPLE,     // ask about a spaced sample of blocks in the area. Default for unknown values.
        OFF;        // no checks. Players with wmd.bypass are never checked either.

        public static Mode parse(String s) {
            // A null setting becomes "null" via String.valueOf and, like any unknown text, falls
            // back to SAMPLE.
            try { return valueOf(String.valueOf(s).trim().toUpperCase()); }
            catch (IllegalArgumentException e) { return SAMPLE; }
        }
    }

    /** True while a synthetic probe event is being fired. Listeners must ignore these calls. */
    private static boolean probing = false;

    public static boolean isProbing() { return probing; }

    private final WMDPlugin plugin;

    public Protect(WMDPlugin plugin) { this.plugin = plugin; }

    /**
     * Read on each call so a config reload applies at once.
     */
    private Mode mode() { return Mode.parse(plugin.getConfig().getString("protection.mode", "sample")); }

    /** Would another plugin let this player build at this exact block? */
    public boolean canBuild(Player p, Block b) {
        if (mode() == Mode.OFF || p.hasPermission("wmd.bypass")) return true;
        probing = true;
        try {
            BlockState replaced = b.getState();
            // A stone place against the block below, starting with canBuild true; listeners may
            // cancel it or clear canBuild.
            BlockPlaceEvent ev = new BlockPlaceEvent(b, replaced, b.getRelative(BlockFace.DOWN),
                    new ItemStack(Material.STONE), p, true, EquipmentSlot.HAND);
            Bukkit.getPluginManager().callEvent(ev);
            return !ev.isCancelled() && ev.canBuild();
        } catch (Throwable t) {
            // Fail closed.
            plugin.getLogger().warning("Protection probe failed, denying: " + t);
            return false;
        } finally {
            // Reset on every path, including exceptions.
            probing = false;
        }
    }

    /**
     * Probe an area around the center, then the center itself.
     * Returns false if any probed block is off-limits.
     */
    public boolean canAffectArea(Player p, Block center, int radius, int height) {
        if (mode() == Mode.OFF || p.hasPermission("wmd.bypass")) return true;
        // With SAMPLE at radius 5, step is 5: dx and dz each take -5, 0 and 5, and dy takes -1 and
        // 4. That gives 18 probes instead of 11×11×(height+2).
        int step = mode() == Mode.FULL ? 1 : Math.max(2, radius);
        for (int dx = -radius; dx <= radius; dx += step)
            for (int dz = -radius; dz <= radius; dz += step)
                for (int dy = -1; dy <= height; dy += Math.max(1, step))
                    if (!canBuild(p, center.getRelative(dx, dy, dz))) return false;
        // At radius 1 the sample grid (-1, 1) skips the centre column, so the centre is always
        // probed last.
        return canBuild(p, center);
    }

    /**
     * Break a block 'as' the player: fire a BlockBreakEvent, then obey the answer.
     * Listeners must skip probing events (check {@link #isProbing()}).
     */
    public boolean breakAs(Player p, Block b) {
        // With no check, drops always happen and no event is fired.
        if (mode() == Mode.OFF || p.hasPermission("wmd.bypass")) {
            b.breakNaturally();
            return true;
        }
        probing = true;
        BlockBreakEvent ev = new BlockBreakEvent(b, p);
        try {
            Bukkit.getPluginManager().callEvent(ev);
        } catch (Throwable t) {
            plugin.getLogger().warning("Protection probe failed, denying: " + t);
            // Fails closed. The block is left untouched.
            return false;
        } finally {
            probing = false;
        }
        if (ev.isCancelled()) return false;
        // Honours a listener's dropItems choice; without drops the block becomes air with no
        // physics update.
        if (ev.isDropItems()) b.breakNaturally();
        else b.setType(Material.AIR, false);
        return true;
    }
}
