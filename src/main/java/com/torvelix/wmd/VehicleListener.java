package com.torvelix.wmd;

import java.util.List;

import io.papermc.paper.event.entity.EntityMoveEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.Camel;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

/**
 * Vehicles: the Tank (a saddled Camel) and the Fighter Jet (a Happy Ghast
 * wearing the white harness). This listener handles deployment and the
 * tank's tree-plowing treads.
 */
public final class VehicleListener implements Listener {

    private final WMDPlugin plugin;

    public VehicleListener(WMDPlugin plugin) {
        this.plugin = plugin;
    }

    /** EntityType.HAPPY_GHAST guarded for older servers; null if unavailable. */
    public static EntityType jetType() {
        try {
            return EntityType.valueOf("HAPPY_GHAST");
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /** The white harness material, guarded for older servers; null if unavailable. */
    public static Material harnessMaterial() {
        // matchMaterial returns null for a name the server does not know, which callers treat as
        // no harness.
        return Material.matchMaterial("WHITE_HARNESS");
    }

    // ---- Tank ---------------------------------------------------------------

    public void deployTank(Player p, Location loc, ItemStack kit) {
        kit.setAmount(kit.getAmount() - 1);

        // Clamped to at least 1, so a config value of zero or below still spawns a living tank.
        double health = Math.max(1, plugin.cfgD("weapons.tank_kit.health", 80));

        // The spawn consumer runs before the camel enters the world, so it never appears with
        // default health or speed.
        Camel tank = loc.getWorld().spawn(loc, Camel.class, c -> {
            c.setAdult();
            c.setTamed(true);
            c.setOwner(p);
            c.setPersistent(true);
            c.setRemoveWhenFarAway(false);
            c.customName(Component.text("⚙ TANK", NamedTextColor.GOLD, TextDecoration.BOLD));
            c.setCustomNameVisible(true);
            // Tanks: lots of armor-ish HP, can't be flung around, slow & heavy.
            c.getAttribute(Attribute.MAX_HEALTH).setBaseValue(health);
            // Set after the max health, since current health cannot exceed the maximum.
            c.setHealth(health);
            c.getAttribute(Attribute.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
            c.getAttribute(Attribute.MOVEMENT_SPEED).setBaseValue(0.14);
            c.getPersistentDataContainer().set(plugin.keyTank, PersistentDataType.BYTE, (byte) 1);
        });
        tank.getInventory().setSaddle(new ItemStack(Material.SADDLE));

        loc.getWorld().playSound(loc, Sound.BLOCK_ANVIL_LAND, 1.0f, 0.5f);
        // Hand over the tank cannon.
        plugin.giveGift(p, List.of(plugin.items.tankCannon()), loc);
        p.sendMessage(WMDPlugin.PREFIX.append(Component.text(
                "Tank deployed. Hop on, drive through trees, and right-click the Tank Cannon to fire.",
                NamedTextColor.GRAY)));
    }

    // ---- Jet ----------------------------------------------------------------

    public void deployJet(Player p, Location loc, ItemStack kit) {
        EntityType type = jetType();
        // Checked before the kit is decremented, so an unsupported server leaves the stack
        // untouched.
        if (type == null) {
            p.sendMessage(WMDPlugin.PREFIX.append(Component.text(
                    "This server is too old for the Fighter Jet (needs happy ghasts). Kit not consumed.",
                    NamedTextColor.RED)));
            return;
        }
        kit.setAmount(kit.getAmount() - 1);

        LivingEntity jet = (LivingEntity) loc.getWorld().spawnEntity(loc.clone().add(0, 1, 0), type);
        jet.customName(Component.text("✈ FIGHTER JET", NamedTextColor.AQUA, TextDecoration.BOLD));
        jet.setCustomNameVisible(true);
        jet.setPersistent(true);
        jet.setRemoveWhenFarAway(false);
        jet.getPersistentDataContainer().set(plugin.keyJet, PersistentDataType.BYTE, (byte) 1);

        // The white harness goes on its BODY slot. If the server can't place it,
        // drop the harness so the player can finish it themselves.
        Material harness = harnessMaterial();
        boolean equipped = false;
        if (harness != null) {
            try {
                jet.getEquipment().setItem(EquipmentSlot.BODY, new ItemStack(harness));
                ItemStack body = jet.getEquipment().getItem(EquipmentSlot.BODY);
                // Reading the slot back confirms the harness took: equipped is true only if the
                // slot now holds that exact material.
                equipped = body != null && body.getType() == harness;
            } catch (Throwable ignored) {
                equipped = false;
            }
            if (!equipped) {
                // Dropped at the deploy point, not where the jet spawned one block higher.
                loc.getWorld().dropItemNaturally(loc, new ItemStack(harness));
            }
        }

        loc.getWorld().playSound(loc, Sound.ENTITY_ENDER_DRAGON_GROWL, 0.8f, 1.8f);
        // Hand over the bomb trigger.
        plugin.giveGift(p, List.of(plugin.items.bombTrigger()), loc);
        p.sendMessage(WMDPlugin.PREFIX.append(Component.text(equipped ? 
                        "Fighter Jet deployed. Climb aboard and steer with movement keys; right-click the Bomb Bay Trigger to drop bombs."
                        : "Fighter Jet deployed — right-click it with the dropped harness to saddle it, then climb aboard.",
                NamedTextColor.GRAY)));
    }

    // ---- Tank "treads" ------------------------------------------------------

    /**
     * While a player is driving a WMD tank, it plows a small 5×5×5 clearance
     * swath directly ahead every time it steps to a new block. Only trees (logs
     * + leaves) are cleared — nothing else is touched.
     */
    @EventHandler(ignoreCancelled = true)
    public void onTankMove(EntityMoveEvent e) {
        // Runs once per block stepped into, not on every movement within a block.
        if (!e.hasChangedBlock()) return;
        if (!(e.getEntity() instanceof Camel)) return;
        if (!e.getEntity().getPersistentDataContainer().has(plugin.keyTank, PersistentDataType.BYTE)) return;

        int limit = plugin.cfgI("weapons.tank_kit.crush-limit", 48);
        // A limit of zero or less turns the plowing off entirely.
        if (limit <= 0) return;

        Player driver = null;
        for (Entity passenger : e.getEntity().getPassengers()) {
            if (passenger instanceof Player pl) {
                driver = pl;
                break;
            }
        }
        if (driver == null) return; // only an occupied tank plows

        Location to = e.getTo();
        Vector dir = to.getDirection().setY(0);
        // Center of the swath: 1.5 blocks ahead (rounded), at the tank's height.
        int ox = (int) Math.round(dir.getX() * 1.5);
        int oz = (int) Math.round(dir.getZ() * 1.5);
        Block center = to.getBlock().getRelative(ox, 0, oz);

        int broken = 0;
        // dx/dz: 5 blocks wide (-2..2), dy: up to 5 tall (0..4).
        for (int dy = 0; dy <= 4 && broken < limit; dy++) {
            for (int dx = -2; dx <= 2 && broken < limit; dx++) {
                for (int dz = -2; dz <= 2 && broken < limit; dz++) {
                    Block b = center.getRelative(dx, dy, dz);
                    Material m = b.getType();
                    // A block counts toward the limit only when breakAs returns true for it.
                    if ((Tag.LOGS.isTagged(m) || Tag.LEAVES.isTagged(m))
                            && plugin.protect.breakAs(driver, b)) {
                        broken++;
                    }
                }
            }
        }
        if (broken > 0) {
            to.getWorld().playSound(to, Sound.ENTITY_RAVAGER_STEP, 1.0f, 0.7f);
            if (broken > 4) to.getWorld().playSound(to, Sound.BLOCK_BAMBOO_WOOD_BREAK, 1.0f, 0.6f);
        }
    }
}
