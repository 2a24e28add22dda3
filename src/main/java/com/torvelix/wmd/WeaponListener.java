/*
 * Turns right-clicks with tagged items into weapon effects, tags artillery-bow arrows, and
 * resolves those arrows and minigun bullets when they land. onUse reads the held item's id through
 * plugin.itemId and dispatches to one private method per id. Seven of the nine weapons first pass
 * ready(), which asks the plugin's per-player cooldown and shows a recharge bar on refusal; the
 * kits and the nuke skip it. Projectiles carry a byte under keyBoomArrow or keyBullet in their
 * persistent data so onHit can tell them apart later. Delayed effects run through the Bukkit
 * scheduler in ticks, and every TNT weapon shares launchTnt, which reads each weapon's fuse from
 * config.
 */
package com.torvelix.wmd;

import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

/** Gives the cube's weapons, kits and vehicle weapons their behaviour. */
public final class WeaponListener implements Listener {

    private final WMDPlugin plugin;
    /**
     * Receives tank and jet deployment; this class only checks the clicked spot and its protection
     * before handing over.
     */
    private final VehicleListener vehicles;

    public WeaponListener(WMDPlugin plugin, VehicleListener vehicles) {
        this.plugin = plugin;
        this.vehicles = vehicles;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent e) {
        // Bukkit can fire this event once per hand, so without this check one click could fire a
        // weapon twice.
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        String id = plugin.itemId(e.getItem());
        // A null id ends handling and leaves the event untouched.
        if (id == null) return;
        Player p = e.getPlayer();
        // Kits and the nuke need a block to stand on; a click in the air passes null so they can
        // refuse with a message.
        Block ground = e.getAction() == Action.RIGHT_CLICK_BLOCK ? e.getClickedBlock() : null;
        switch (id) {
            case "minigun" -> minigun(p);
            case "rocket_launcher" -> rocketLauncher(p);
            case "lava_gun" -> lavaGun(p);
            case "zeus_staff" -> zeusStaff(p);
            case "airstrike" -> airstrike(p);
            case "tank_kit", "jet_kit" -> deploy(p, id, ground, e.getItem());
            case "nuke" -> nuke(p, ground, e.getItem());
            case "tank_cannon" -> tankCannon(p);
            case "bomb_trigger" -> bomb(p);
            // Ids with no case here, such as artillery_bow or sword, return before the cancel
            // below, so those items keep their normal use.
            default -> { return; }
        }
        // Cancelled even when the weapon refused (cooldown, no target, protection), so the item's
        // vanilla right-click never happens alongside it.
        e.setCancelled(true);
    }

    /**
     * Skipped when another listener cancelled the shot, so no tag goes on an arrow that never
     * flies.
     */
    @EventHandler(ignoreCancelled = true)
    public void onShoot(EntityShootBowEvent e) {
        if (!"artillery_bow".equals(plugin.itemId(e.getBow()))) return;
        // The tag goes on the projectile, not the bow, so onHit can recognise it wherever it
        // lands; only the key's presence is checked, never the byte's value.
        e.getProjectile().getPersistentDataContainer().set(plugin.keyBoomArrow, PersistentDataType.BYTE, (byte) 1);
    }

    @EventHandler
    public void onHit(ProjectileHitEvent e) {
        Projectile shot = e.getEntity();
        // A shooter that is not an entity becomes null, so the explosion or damage below then has
        // no attributed source.
        Entity shooter = shot.getShooter() instanceof Entity s ? s : null;
        if (shot.getPersistentDataContainer().has(plugin.keyBoomArrow, PersistentDataType.BYTE)) {
            plugin.explode(shot.getWorld(), shot.getLocation(), plugin.cfgD("weapons.bow.power", 3.0), shooter);
            plugin.safeParticle(shot.getWorld(), Particle.EXPLOSION, shot.getLocation(), 1, 0, 0, 0, 0);
            // Removed so the arrow does not stay in the world after exploding.
            shot.remove();
        } else if (shot.getPersistentDataContainer().has(plugin.keyBullet, PersistentDataType.BYTE)) {
            // A bullet hitting a block or a non-living entity does nothing but vanish.
            if (e.getHitEntity() instanceof LivingEntity victim) {
                victim.damage(plugin.cfgD("weapons.minigun.damage", 5.0), shooter);
            }
            shot.remove();
        }
    }

    // ---- weapons ----

    private void minigun(Player p) {
        if (!ready(p, "minigun", 1.0)) return;
        // Six bullets at delays of 0, 2, 4, 6, 8 and 10 ticks, so the burst lasts half a second at
        // 20 ticks per second; the single ready() check above covers the whole burst.
        for (int i = 0; i < 6; i++) {
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // A player who leaves mid-burst would otherwise still be asked to launch the
                // remaining bullets.
                if (!p.isOnline()) return;
                Snowball bullet = p.launchProjectile(Snowball.class,
                        p.getEyeLocation().getDirection().multiply(plugin.cfgD("weapons.minigun.speed", 3.0)));
                // Without this tag onHit would ignore the snowball and it would deal no minigun
                // damage.
                bullet.getPersistentDataContainer().set(plugin.keyBullet, PersistentDataType.BYTE, (byte) 1);
                plugin.safeParticle(p.getWorld(), Particle.CRIT, p.getEyeLocation(), 4, 0.1, 0.1, 0.1, 0.05);
            }, i * 2L);
        }
    }

    private void rocketLauncher(Player p) {
        if (!ready(p, "rocket_launcher", 2.0)) return;
        Location eye = p.getEyeLocation();
        // getDirection gives a new vector, so multiplying it leaves eye unchanged; looking along
        // +x with the default 2.0 gives velocity (2, 0, 0).
        launchTnt(eye, eye.getDirection().multiply(plugin.cfgD("weapons.rocket_launcher.speed", 2.0)), p, "rocket_launcher");
        plugin.safeParticle(p.getWorld(), Particle.SMOKE, eye, 12, 0.2, 0.2, 0.2, 0.02);
    }

    private void lavaGun(Player p) {
        if (!ready(p, "lava_gun", 1.5)) return;
        Location eye = p.getEyeLocation();
        Fireball ball = p.launchProjectile(Fireball.class, eye.getDirection().multiply(plugin.cfgD("weapons.lava_gun.speed", 1.5)));
        // Makes the fireball's explosion start fires.
        ball.setIsIncendiary(true);
        plugin.safeParticle(p.getWorld(), Particle.FLAME, eye, 20, 0.2, 0.2, 0.2, 0.05);
    }

    private void zeusStaff(Player p) {
        // Null when no block lies within range; the target is checked before ready() so a miss
        // costs no cooldown.
        Block target = p.getTargetBlockExact(plugin.cfgI("weapons.zeus_staff.range", 60));
        if (target == null) { tell(p, "⚡ Nothing to smite — look at a block."); return; }
        if (!ready(p, "zeus_staff", 3.0)) return;
        // Centre of the block's top face: a block at 10, 64, 0 gives 10.5, 65, 0.5.
        Location at = target.getLocation().add(0.5, 1, 0.5);
        plugin.safeParticle(at.getWorld(), Particle.END_ROD, at, 30, 0.5, 1, 0.5, 0.1);
        // Three strikes at 0, 5 and 10 ticks; at is shared by all three tasks and never modified
        // after this point.
        for (int i = 0; i < 3; i++) {
            Bukkit.getScheduler().runTaskLater(plugin, () -> at.getWorld().strikeLightning(at), i * 5L);
        }
    }

    private void airstrike(Player p) {
        Block target = p.getTargetBlockExact(plugin.cfgI("weapons.airstrike.range", 100));
        if (target == null) { tell(p, "✈ No target — look at the ground."); return; }
        int radius = plugin.cfgI("weapons.airstrike.radius", 6);
        // Checked before ready() so a refused strike does not start the 10-second cooldown.
        if (!plugin.protect.canAffectArea(p, target, radius, radius)) { tell(p, "That area is protected."); return; }
        if (!ready(p, "airstrike", 10.0)) return;
        Location mark = target.getLocation().add(0.5, 1, 0.5);
        plugin.safeParticle(mark.getWorld(), Particle.CAMPFIRE_COSY_SMOKE, mark, 30, 0.3, 2, 0.3, 0.02);
        p.sendMessage(WMDPlugin.PREFIX.append(Component.text("Target painted. Incoming in 2.5s!", NamedTextColor.GRAY)));
        // 50 ticks is the 2.5 seconds announced above.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            ThreadLocalRandom r = ThreadLocalRandom.current();
            // tnt-count is read on every pass of the loop; with the default, 8 TNT fall.
            for (int i = 0; i < plugin.cfgI("weapons.airstrike.tnt-count", 8); i++) {
                // nextInt's upper bound is exclusive, so radius + 1 makes the offsets run from
                // -radius to radius inclusive: radius 6 spreads TNT over a 13 by 13 square, 30
                // blocks above the mark (y 65 becomes 95); clone keeps mark itself unchanged.
                Location from = mark.clone().add(r.nextInt(-radius, radius + 1), 30, r.nextInt(-radius, radius + 1));
                launchTnt(from, new Vector(0, -1, 0), p, "airstrike");
            }
        }, 50L);
    }

    private void deploy(Player p, String id, Block ground, ItemStack kit) {
        if (ground == null) { tell(p, "Right-click the ground to deploy."); return; }
        // The vehicle goes on the block above the clicked one, and protection is checked for that
        // block, not the clicked one.
        Block spot = ground.getRelative(BlockFace.UP);
        if (!plugin.protect.canBuild(p, spot)) { tell(p, "That area is protected."); return; }
        // Centred horizontally at the block's base: clicking 3, 64, 0 gives 3.5, 65, 0.5.
        Location at = spot.getLocation().add(0.5, 0, 0.5);
        // onUse routes only tank_kit and jet_kit here, so any other id means the jet.
        if (id.equals("tank_kit")) vehicles.deployTank(p, at, kit);
        else vehicles.deployJet(p, at, kit);
    }

    private void nuke(Player p, Block ground, ItemStack nuke) {
        if (ground == null) { tell(p, "☢ Right-click the ground to ARM."); return; }
        int radius = plugin.cfgI("weapons.nuke.radius", 24);
        if (!plugin.protect.canAffectArea(p, ground, radius, radius)) { tell(p, "That area is protected."); return; }
        // One nuke is used up at arming, before the countdown; a stack of 1 drops to 0 and the
        // slot empties.
        nuke.setAmount(nuke.getAmount() - 1);
        Location at = ground.getLocation().add(0.5, 1, 0.5);
        // s runs 10 down to 1 and is sent at (10 - s) * 20 ticks, so "10…" goes out at once and
        // "1…" at 180 ticks; the blast at 200 ticks follows one second after "1…".
        for (int s = 10; s > 0; s--) {
            // Built outside the lambda because the loop variable s cannot be captured; each task
            // keeps its own text.
            Component left = Component.text("Nuke armed by " + p.getName() + " — " + s + "…", NamedTextColor.RED);
            Bukkit.getScheduler().runTaskLater(plugin, () -> plugin.getServer().broadcast(WMDPlugin.PREFIX.append(left)), (10 - s) * 20L);
        }
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            plugin.explode(at.getWorld(), at, plugin.cfgD("weapons.nuke.power", 30.0), p);
            plugin.safeParticle(at.getWorld(), Particle.EXPLOSION_EMITTER, at, 12, 4, 4, 4, 0);
        }, 200L);
    }

    private void tankCannon(Player p) {
        Entity tank = p.getVehicle();
        // A tank is any ridden entity carrying the keyTank byte.
        if (tank == null || !tank.getPersistentDataContainer().has(plugin.keyTank, PersistentDataType.BYTE)) {
            tell(p, "Ride your Tank to fire the cannon.");
            return;
        }
        if (!ready(p, "tank_cannon", 2.0)) return;
        Location eye = p.getEyeLocation();
        // clone keeps eye itself unmoved, since add changes the location it is called on; the
        // muzzle sits 2 blocks along the look, so eyes at x 3.5 facing +x put it at x 5.5.
        Location muzzle = eye.clone().add(eye.getDirection().multiply(2));
        launchTnt(muzzle, eye.getDirection().multiply(plugin.cfgD("weapons.tank_cannon.speed", 2.5)), p, "tank_cannon");
        plugin.safeParticle(p.getWorld(), Particle.LARGE_SMOKE, muzzle, 10, 0.2, 0.2, 0.2, 0.02);
    }

    private void bomb(Player p) {
        Entity jet = p.getVehicle();
        // Riding an entity with the keyJet byte counts as flying; gliding alone also allows a
        // drop.
        boolean flying = jet != null && jet.getPersistentDataContainer().has(plugin.keyJet, PersistentDataType.BYTE);
        if (!flying && !p.isGliding()) { tell(p, "Fly your Jet (or elytra-glide) to drop bombs."); return; }
        if (!ready(p, "bomb_trigger", 1.0)) return;
        // Drops from one block below the jet when riding, otherwise below the player, sinking at
        // 0.5 blocks per tick.
        launchTnt((flying ? jet : p).getLocation().add(0, -1, 0), new Vector(0, -0.5, 0), p, "bomb_trigger");
    }

    // ---- helpers ----

    /** Primed TNT launched from a spot, the player as its source; the fuse comes from weapons.<id>.fuse-ticks. */
    private void launchTnt(Location from, Vector velocity, Player source, String id) {
        // Settings in spawn's consumer are applied before the TNT enters the world, so it never
        // runs with its default fuse or velocity.
        from.getWorld().spawn(from, TNTPrimed.class, t -> {
            t.setSource(source);
            // Each weapon has its own fuse key; 40 ticks when it is unset.
            t.setFuseTicks(plugin.cfgI("weapons." + id + ".fuse-ticks", 40));
            t.setVelocity(velocity);
        });
    }

    /**
     * The cooldown length comes from weapons.<id>.cooldown-seconds, with defSeconds as fallback;
     * on refusal the player gets a yellow action-bar notice and the caller returns.
     */
    private boolean ready(Player p, String id, double defSeconds) {
        if (plugin.tryCooldownSeconds(p, id, "weapons." + id + ".cooldown-seconds", defSeconds)) return true;
        p.sendActionBar(Component.text("⌛ Recharging…", NamedTextColor.YELLOW));
        return false;
    }

    /**
     * Errors go to the red action bar, not chat.
     */
    private void tell(Player p, String message) {
        p.sendActionBar(Component.text(message, NamedTextColor.RED));
    }
}
