package com.torvelix.wmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * WMD Cube — a craftable cube that hands out random Weapons of Mass
 * Destruction, plus the admin command, config helpers and shared utilities.
 */
public final class WMDPlugin extends JavaPlugin {

    /**
     * Key names are stored with the data they mark. Renaming one makes has() miss every tank, jet
     * or item tagged under the old name.
     */
    public NamespacedKey keyItemId;     // custom items (cube / cannon / trigger)
    public NamespacedKey keyBullet;
    public NamespacedKey keyBoomArrow;
    public NamespacedKey keyTank;       // marks a deployed WMD tank
    public NamespacedKey keyJet;        // marks a deployed fighter jet
    public NamespacedKey recipeKey;

    public Items items;
    public Protect protect;

    /** per-player per-system cooldown expiry timestamps (epoch ms) */
    private final Map<String, Long> cooldowns = new HashMap<>();

    public static final Component PREFIX = Component.text("☢ WMD » ", NamedTextColor.DARK_RED, TextDecoration.BOLD)
            .decoration(TextDecoration.ITALIC, false);

    @Override
    public void onEnable() {
        // Comes first so a first start writes config.yml before anything reads it.
        saveDefaultConfig();

        keyItemId = new NamespacedKey(this, "item_id");
        keyBullet = new NamespacedKey(this, "bullet");
        keyBoomArrow = new NamespacedKey(this, "boom_arrow");
        keyTank = new NamespacedKey(this, "tank");
        keyJet = new NamespacedKey(this, "jet");
        recipeKey = new NamespacedKey(this, "wmd_cube_recipe");

        // Built after the keys, and before registerRecipe, which calls items.cube().
        items = new Items(this);
        protect = new Protect(this);

        registerRecipe();

        // One instance is passed to WeaponListener and also registered, so both share the same
        // listener object.
        VehicleListener vehicles = new VehicleListener(this);
        getServer().getPluginManager().registerEvents(new CubeListener(this), this);
        getServer().getPluginManager().registerEvents(new WeaponListener(this, vehicles), this);
        getServer().getPluginManager().registerEvents(vehicles, this);

        getLogger().info("WMD cube online — " + items.table().size() + " weapons enabled, protection mode "
                + getConfig().getString("protection.mode", "sample") + ". Fighter jet available: "
                + (VehicleListener.jetType() != null));

        // One-time safety audit of particles this plugin uses, so any that
        // changed shape in a future version are caught at enable, not mid-fight.
        auditParticles();
        auditAttributes();
    }

    /**
     * Confirms the attribute <em>field</em> names we use exist on this server.
     * Touching the fields here means a missing attribute fails the one-time
     * audit loudly instead of silently breaking the Tank later.
     */
    private void auditAttributes() {
        try {
            Attribute a1 = Attribute.MAX_HEALTH;
            Attribute a2 = Attribute.KNOCKBACK_RESISTANCE;
            Attribute a3 = Attribute.MOVEMENT_SPEED;
        } catch (Throwable t) {
            getLogger().severe("Attribute names have changed on this server version (" + t + ") — the Tank will fail to deploy. Please report this.");
        }
    }

    private void registerRecipe() {
        // Removed first so a reload can add a recipe under the same key again, and turning
        // cube.recipe-enabled off takes the existing one away.
        Bukkit.removeRecipe(recipeKey);
        if (!getConfig().getBoolean("cube.recipe-enabled", true)) return;
        ShapedRecipe r = new ShapedRecipe(recipeKey, items.cube());
        r.shape("TOT", "ODO", "TOT");
        r.setIngredient('T', Material.TNT);
        r.setIngredient('O', Material.OBSIDIAN);
        r.setIngredient('D', Material.DIAMOND_BLOCK);
        Bukkit.addRecipe(r);
    }

    /**
     * At enable we check each particle this plugin uses: if it requires a data
     * argument on this server, we disable just that effect so the main
     * cube/weapon features keep working.
     */
    private void auditParticles() {
        Particle[] used = {
                Particle.PORTAL, Particle.TOTEM_OF_UNDYING,
                Particle.FLAME, Particle.LARGE_SMOKE,
                Particle.SMOKE, Particle.CRIT,
                Particle.CAMPFIRE_COSY_SMOKE, Particle.EXPLOSION_EMITTER,
                Particle.END_ROD, Particle.EXPLOSION
        };
        for (Particle pt : used) {
            // Void.class means the particle takes no data argument. safeParticle passes none, so
            // any other type is flagged and skipped.
            if (pt.getDataType() != Void.class) {
                getLogger().warning("Particle " + pt.name() + " requires data ("
                        + pt.getDataType().getSimpleName() + ") on this server version — that effect is disabled.");
                brokenParticles.add(pt);
            }
        }
    }

    /**
     * Declared after auditParticles, but field initializers run when the plugin object is
     * constructed, so the list exists before onEnable fills it.
     */
    private final List<Particle> brokenParticles = new ArrayList<>();

    /** Safe particle spawn used by all effect code; skips effects flagged broken. */
    public void safeParticle(World w, Particle pt, Location loc,
                             int count, double ox, double oy, double oz, double speed) {
        if (brokenParticles.contains(pt)) return;
        w.spawnParticle(pt, loc, count, ox, oy, oz, speed);
    }

    // ---- config helpers (live: always read getConfig() so /wmd reload applies) ----

    public double cfgD(String path, double def) { return getConfig().getDouble(path, def); }
    public int cfgI(String path, int def) { return getConfig().getInt(path, def); }

    public boolean breakBlocks() { return getConfig().getBoolean("explosions.break-blocks", true); }
    public boolean allowFire() { return getConfig().getBoolean("explosions.fire", true); }
    /**
     * The scale multiplies every base power: base 4 with power-scale 1.5 gives 6.0.
     */
    public float power(double base) { return (float) (base * getConfig().getDouble("explosions.power-scale", 1.0)); }

    /** Detonate respecting the break-blocks/fire toggles, attributed to an entity. */
    public void explode(World w, Location at, double basePower, Entity source) {
        w.createExplosion(at, power(basePower), allowFire(), breakBlocks(), source);
    }

    // ---- item identity ----

    public String itemId(ItemStack s) {
        if (s == null || !s.hasItemMeta()) return null;
        return s.getItemMeta().getPersistentDataContainer().get(keyItemId, PersistentDataType.STRING);
    }

    // ---- placed-cube keys ----
    // A placed cube is marked by a namespaced byte, named after the block's
    // coordinates, stored in the host chunk's PersistentDataContainer.

    public NamespacedKey cubeKey(Block b) {
        // Coordinates are absolute, not chunk-relative. A block at (10, 64, -3) gives
        // cube_10_64_-3, which is unique within its chunk's container.
        return new NamespacedKey(this, "cube_" + b.getX() + "_" + b.getY() + "_" + b.getZ());
    }

    /** True if this block is one of our placed cubes (CRYING_OBSIDIAN + our key). */
    public boolean isCube(Block b) {
        // The type check runs first, so the chunk container is only read for crying obsidian.
        if (b == null || b.getType() != Material.CRYING_OBSIDIAN) return false;
        return b.getChunk().getPersistentDataContainer().has(cubeKey(b), PersistentDataType.BYTE);
    }

    // ---- cooldowns ----

    /** Returns true if the cooldown has elapsed and starts it again for the given milliseconds. */
    public boolean tryCooldown(Player p, String what, long ms) {
        long now = System.currentTimeMillis();
        String k = p.getUniqueId() + ":" + what;
        Long until = cooldowns.get(k);
        // An expiry equal to now counts as elapsed, so an ms of 0 never blocks. With ms 2000 at
        // now 1000, calls pass again from 3000 on.
        if (until != null && until > now) return false;
        cooldowns.put(k, now + ms);
        return true;
    }

    public boolean tryCooldownSeconds(Player p, String what, String configPath, double defSeconds) {
        // Seconds become whole milliseconds by truncation: 2.5 gives 2500, and anything under
        // 0.001 gives 0, which disables the cooldown.
        return tryCooldown(p, what, (long) (cfgD(configPath, defSeconds) * 1000));
    }

    // ---- giving items ----

    /**
     * Hands the player each stack in the gift, dropping anything that doesn't fit
     * at the given location — so a multi-item kit (e.g. tank + cannon) is never
     * lost to a full inventory.
     */
    public void giveGift(Player p, List<ItemStack> gift, Location dropAt) {
        for (ItemStack s : gift) {
            // addItem returns what did not fit, and those stacks drop at dropAt, not at the
            // player.
            for (ItemStack left : p.getInventory().addItem(s).values()) {
                dropAt.getWorld().dropItemNaturally(dropAt, left);
            }
        }
    }

    // ---- flavor: announce a reward ----

    public void announce(Player p, Items.WeaponDef def) {
        Component what = Component.text(def.label(), def.rarity().color, TextDecoration.BOLD);
        // Only RARE and LEGENDARY pulls are broadcast to everyone, and only while
        // cube.broadcast-rare is on. The rest go to the puller alone.
        boolean big = def.rarity() == Items.Rarity.RARE || def.rarity() == Items.Rarity.LEGENDARY;
        if (big && getConfig().getBoolean("cube.broadcast-rare", true)) {
            // Bold is switched off on the surrounding text because appended components inherit
            // PREFIX's bold.
            getServer().broadcast(PREFIX.append(Component.text(p.getName() + " pulled ", NamedTextColor.GRAY).decoration(TextDecoration.BOLD, false)
                    .append(what).append(Component.text("!", NamedTextColor.GRAY).decoration(TextDecoration.BOLD, false))));
        } else {
            p.sendMessage(PREFIX.append(Component.text("You pulled ", NamedTextColor.GRAY).decoration(TextDecoration.BOLD, false).append(what)));
        }
    }

    // ---- commands ----

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // ---- reload (admin) ----
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("wmd.admin")) {
                sender.sendMessage(PREFIX.append(Component.text("Nope.", NamedTextColor.GRAY))); return true;
            }
            // Config reloads before the recipe is rebuilt, since registerRecipe reads
            // cube.recipe-enabled.
            reloadConfig();
            items.reload();
            registerRecipe();
            sender.sendMessage(PREFIX.append(Component.text("Config reloaded — " + items.table().size() + " weapons enabled.", NamedTextColor.GRAY)));
            return true;
        }

        // ---- everything else is admin ----
        if (!sender.hasPermission("wmd.admin")) {
            sender.sendMessage(PREFIX.append(Component.text("Nope.", NamedTextColor.GRAY))); return true;
        }
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sender.sendMessage(Component.text("/wmd give [player] [count] | /wmd weapon <id> [player] | /wmd items | /wmd reload", NamedTextColor.GRAY));
            return true;
        }
        switch (args[0].toLowerCase()) {
            case "give" -> {
                Player target = resolveTarget(sender, args, 1); if (target == null) return true;
                int count = 1;
                // Count clamps to 1..64: "0" gives 1, "500" gives 64, and a non-number keeps the
                // default of 1.
                if (args.length >= 3) { try { count = Math.max(1, Math.min(64, Integer.parseInt(args[2]))); } catch (NumberFormatException ignored) {} }
                ItemStack cube = items.cube(); cube.setAmount(count);
                giveGift(target, List.of(cube), target.getLocation());
                sender.sendMessage(PREFIX.append(Component.text("Gave " + count + " WMD cube(s) to " + target.getName(), NamedTextColor.GRAY)));
            }
            case "weapon" -> {
                if (args.length < 2) { sender.sendMessage(Component.text("/wmd weapon <id> [player]", NamedTextColor.GRAY)); return true; }
                // Ids match case-insensitively. The id is checked before the target, so an unknown
                // id is reported even without a player.
                var gift = items.byId().get(args[1].toLowerCase());
                if (gift == null) { sender.sendMessage(PREFIX.append(Component.text("Unknown id. Try /wmd items", NamedTextColor.GRAY))); return true; }
                Player target = resolveTarget(sender, args, 2); if (target == null) return true;
                giveGift(target, gift.get(), target.getLocation());
                sender.sendMessage(PREFIX.append(Component.text("Gave " + args[1].toLowerCase() + " to " + target.getName(), NamedTextColor.GRAY)));
            }
            case "items" -> {
                if (items.table().isEmpty()) { sender.sendMessage(PREFIX.append(Component.text("No weapons enabled — check config.yml.", NamedTextColor.RED))); return true; }
                int total = items.table().stream().mapToInt(Items.WeaponDef::weight).sum();
                for (Items.WeaponDef d : items.table()) {
                    // Shares come from weights: a weight of 30 out of a total of 120 shows as
                    // 25.0%.
                    sender.sendMessage(Component.text(String.format("%-16s %-10s %4.1f%%  %s", d.id(), d.rarity().label,
                            100.0 * d.weight() / total, d.label()), d.rarity().color));
                }
                sender.sendMessage(Component.text("extras: cube, tank_cannon, bomb_trigger", NamedTextColor.GRAY));
            }
            default -> sender.sendMessage(Component.text("/wmd help", NamedTextColor.GRAY));
        }
        return true;
    }

    /** Resolves an optional target name at args[idx], defaulting to the sender (players only). */
    private Player resolveTarget(CommandSender sender, String[] args, int idx) {
        if (args.length > idx) {
            // Names match exactly. A miss is reported here and null returned, so callers only need
            // to stop.
            Player t = Bukkit.getPlayerExact(args[idx]);
            if (t == null) sender.sendMessage(PREFIX.append(Component.text("Player not online: " + args[idx], NamedTextColor.GRAY)));
            return t;
        }
        if (sender instanceof Player p) return p;
        sender.sendMessage(PREFIX.append(Component.text("Console must name a player.", NamedTextColor.GRAY))); return null;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) return List.of("give", "weapon", "items", "reload", "help");
        // A fresh list is returned rather than the map's key view.
        if (args.length == 2 && args[0].equalsIgnoreCase("weapon")) return new ArrayList<>(items.byId().keySet());
        return List.of();
    }
}
