/*
 * Turns a placed cube item into a marked block and lets players right-click it to roll a random
 * weapon. Placing stores a byte marker in the chunk's persistent data under plugin.cubeKey(b), and
 * breaking removes it and drops the cube item again. A right-click is checked against permission,
 * redstone power and cooldown in that order, then a charge-up effect plays. A task runs 12 ticks
 * later and does the roll, fireworks, gift and announcement. The place and break handlers return
 * early while Protect is firing its own synthetic block events.
 */
package com.torvelix.wmd;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.persistence.PersistentDataType;

/** Handles placing, breaking and rolling cubes. */
public final class CubeListener implements Listener {

    private final WMDPlugin plugin;

    public CubeListener(WMDPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // The key defaults to true, so players get the recipe unless config turns it off.
        if (plugin.getConfig().getBoolean("cube.recipe-enabled", true)) {
            e.getPlayer().discoverRecipe(plugin.recipeKey);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        // Protect raises this flag around the BlockPlaceEvent it builds in canBuild, so without
        // this check a protection probe would write a cube marker on a block that was never
        // placed.
        if (Protect.isProbing()) return; // don't treat our build-checks as real places
        // Only the item whose id matches the "cube" id stamped by Items.cube() creates a cube, so
        // ordinary crying obsidian stays a plain block.
        if (!"cube".equals(plugin.itemId(e.getItemInHand()))) return;
        Block b = e.getBlockPlaced();
        // The marker lives in the chunk's persistent data rather than on the block, so no block
        // entity is needed and it is saved along with the chunk.
        b.getChunk().getPersistentDataContainer().set(plugin.cubeKey(b), PersistentDataType.BYTE, (byte) 1);
        // This reads the same config key and default as the power check in onClick, so the hint
        // matches the rule the click enforces.
        e.getPlayer().sendMessage(WMDPlugin.PREFIX.append(Component.text(
                plugin.getConfig().getBoolean("cube.require-redstone", true)
                        ? "Cube placed. Feed it redstone power, then right-click it."
                        : "Cube placed. Right-click it for a weapon.", NamedTextColor.GRAY)));
        b.getWorld().playSound(b.getLocation(), Sound.BLOCK_ANVIL_LAND, 0.7f, 0.6f);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        if (Protect.isProbing()) return; // don't treat our build-checks as real breaks
        Block b = e.getBlock();
        if (!plugin.isCube(b)) return;
        // The marker is cleared before the drop, so the block position stops counting as a cube.
        b.getChunk().getPersistentDataContainer().remove(plugin.cubeKey(b));
        // The vanilla drop is suppressed so the player gets the tagged cube item back instead of a
        // plain block; the extra 0.5 offsets centre the drop on the block.
        e.setDropItems(false);
        b.getWorld().dropItemNaturally(b.getLocation().add(0.5, 0.5, 0.5), plugin.items.cube());
    }

    @EventHandler
    public void onClick(PlayerInteractEvent e) {
        // PlayerInteractEvent fires once per hand, so accepting only the main hand keeps one click
        // from starting two rolls.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || e.getHand() != EquipmentSlot.HAND) return;
        Block b = e.getClickedBlock();
        if (!plugin.isCube(b)) return;

        // Cancelling happens before any check, so clicking a cube never does its normal
        // interaction, even when the roll is refused.
        e.setCancelled(true);
        Player p = e.getPlayer();
        if (!p.hasPermission("wmd.use")) {
            p.sendActionBar(Component.text("You don't have permission to use this cube.", NamedTextColor.RED));
            return;
        }
        // Either direct or indirect redstone power is enough, and the check is skipped when
        // cube.require-redstone is false.
        if (plugin.getConfig().getBoolean("cube.require-redstone", true)
                && !b.isBlockPowered() && !b.isBlockIndirectlyPowered()) {
            p.sendActionBar(Component.text("⚡ No power! Feed the cube redstone.", NamedTextColor.RED));
            b.getWorld().playSound(b.getLocation(), Sound.BLOCK_REDSTONE_TORCH_BURNOUT, 1f, 0.7f);
            return;
        }
        // A false result means the player's "roll" cooldown (default 2.5 seconds, configurable) is
        // still running, and nothing further happens.
        if (!plugin.tryCooldownSeconds(p, "roll", "cube.cooldown-seconds", 2.5)) {
            p.sendActionBar(Component.text("⌛ Recharging…", NamedTextColor.YELLOW));
            return;
        }

        final Location c = b.getLocation().add(0.5, 0.5, 0.5);
        b.getWorld().playSound(c, Sound.BLOCK_RESPAWN_ANCHOR_CHARGE, 1f, 1.4f);
        plugin.safeParticle(b.getWorld(), Particle.PORTAL, c, 60, 0.4, 0.4, 0.4, 0.6);

        // Roll after a short charge-up delay.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The 12-tick delay leaves room for the cube to be broken or the player to log off, so
            // both are checked again before rolling.
            if (!plugin.isCube(b) || !p.isOnline()) return;
            // Items.roll returns null when no enabled weapon passes the player's wmd.weapon.<id>
            // permissions.
            Items.WeaponDef def = plugin.items.roll(p);
            if (def == null) {
                p.sendMessage(WMDPlugin.PREFIX.append(Component.text(
                        "The cube has nothing it's allowed to give you.", NamedTextColor.GRAY)));
                return;
            }
            // The supplier is called here, so every roll gets newly built item stacks.
            List<ItemStack> gift = def.gift().get();
            Location top = b.getLocation().add(0.5, 1.2, 0.5);
            // The spawn callback sets the firework meta before the entity enters the world, and
            // power 0 together with the next-tick detonate makes it burst just above the cube in
            // the rarity's colour.
            Firework fw = b.getWorld().spawn(top, Firework.class, f -> {
                FireworkMeta fm = f.getFireworkMeta();
                fm.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.BALL_LARGE)
                        .withColor(def.rarity().fireworkColor).withFlicker().withTrail().build());
                fm.setPower(0);
                f.setFireworkMeta(fm);
            });
            Bukkit.getScheduler().runTaskLater(plugin, fw::detonate, 1L); // detonate on the next tick
            b.getWorld().playSound(top, Sound.BLOCK_BEACON_ACTIVATE, 1f, 1.8f);
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.2f);
            plugin.safeParticle(b.getWorld(), Particle.TOTEM_OF_UNDYING, top, 40, 0.4, 0.5, 0.4, 0.25);
            // The gift goes out after the effects, and the cube top is passed along as a location.
            plugin.giveGift(p, gift, top);
            plugin.announce(p, def);
        }, 12L);
    }
}
