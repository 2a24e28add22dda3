/*
 * Builds every weapon item and picks weapons at random by weight for the cube. reload reads
 * config.yml and fills two structures: a table of enabled, positive-weight weapons used by roll,
 * and an id-to-supplier map that also holds disabled weapons and items that are never rolled. Each
 * supplier builds new stacks through base, which sets a non-italic name, grey lore lines, an
 * optional rarity line, a footer line, optional glint and a string id in the item's persistent
 * data under plugin.keyItemId. Because the constructor calls reload, the plugin's config must
 * already be readable when Items is created.
 */
package com.torvelix.wmd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/** Factory for every weapon. Each gift is a supplier so every roll builds fresh items. */
public final class Items {

    /**
     * Each rarity supplies three things: the label shown as a lore line, the text colour for names
     * and that line, and the firework colour used for the cube's roll burst.
     */
    public enum Rarity {
        COMMON("Common", NamedTextColor.GREEN, Color.LIME),
        UNCOMMON("Uncommon", NamedTextColor.AQUA, Color.AQUA),
        RARE("Rare", NamedTextColor.GOLD, Color.ORANGE),
        LEGENDARY("LEGENDARY", NamedTextColor.RED, Color.RED);

        public final String label;
        public final NamedTextColor color;
        public final Color fireworkColor;
        Rarity(String label, NamedTextColor color, Color fireworkColor) {
            this.label = label; this.color = color; this.fireworkColor = fireworkColor;
        }
    }

    /**
     * The weight only matters relative to the other entries in the rollable table, and gift is a
     * supplier that builds the items handed out for one roll.
     */
    public record WeaponDef(String id, String label, Rarity rarity, int weight,
                            Supplier<List<ItemStack>> gift) {}

    private final WMDPlugin plugin;
    /**
     * Holds only weapons that are enabled and have a positive weight, in the order def is called,
     * which is the order roll walks when it subtracts weights.
     */
    private final List<WeaponDef> table = new ArrayList<>();
    /**
     * Holds every id, including disabled weapons and the lookup-only items, and LinkedHashMap
     * keeps the ids in registration order.
     */
    private final Map<String, Supplier<List<ItemStack>>> byId = new LinkedHashMap<>();

    public Items(WMDPlugin plugin) { this.plugin = plugin; reload(); }

    /**
     * Both collections are cleared and rebuilt from the current config, so calling reload again
     * after a config change applies the new settings.
     */
    public void reload() {
        table.clear();
        byId.clear();
        // With every weapon enabled at its default weight, the weights sum to 116, so for example
        // the nuke comes up 3 times in 116 and the sword 18 times in 116.
        def("sword",           "⚔ The Annihilator",     Rarity.COMMON,    18, () -> List.of(sword()));
        def("pickaxe",         "⛏ World Eater",          Rarity.COMMON,    18, () -> List.of(pickaxe()));
        def("bow",             "➹ Artillery Bow",       Rarity.COMMON,    13, () -> List.of(artilleryBow(), new ItemStack(Material.ARROW)));
        def("minigun",         "✦ Minigun",             Rarity.UNCOMMON,  12, () -> List.of(minigun()));
        def("rocket_launcher", "☄ Rocket Launcher",     Rarity.UNCOMMON,  12, () -> List.of(rocketLauncher()));
        def("lava_gun",        "❖ Lava Gun",            Rarity.UNCOMMON,  10, () -> List.of(lavaGun()));
        def("zeus_staff",      "⚡ Zeus Staff",          Rarity.UNCOMMON,  10, () -> List.of(zeusStaff()));
        def("airstrike",       "✈ Airstrike Beacon",    Rarity.RARE,       8, () -> List.of(airstrikeBeacon()));
        def("tank_kit",        "⚙ Tank Deployment Kit", Rarity.RARE,       6, () -> List.of(tankKit()));
        def("jet_kit",         "✈ Fighter Jet Kit",     Rarity.RARE,       6, () -> List.of(jetKit()));
        def("nuke",            "☢ Tactical Nuke",       Rarity.LEGENDARY,  3, () -> List.of(nuke()));
        // Lookup-only items that are never rolled.
        byId.put("cube",         () -> List.of(cube()));
        byId.put("tank_cannon",  () -> List.of(tankCannon()));
        byId.put("bomb_trigger", () -> List.of(bombTrigger()));

        // When the table is empty, roll returns null for every player, and the cube replies that
        // it has nothing to give.
        if (table.isEmpty()) {
            plugin.getLogger().warning("Every weapon is disabled in config.yml — the cube has nothing to give!");
        }
    }

    private void def(String id, String label, Rarity rarity, int defaultWeight,
                     Supplier<List<ItemStack>> gift) {
        // The id is registered before the enabled check, so a weapon switched off in config can
        // still be looked up by id.
        byId.put(id, gift);
        if (!plugin.getConfig().getBoolean("weapons." + id + ".enabled", true)) return;
        // Negative config values are clamped to 0 and then skipped, so a weight of -5 removes the
        // weapon from rolls just as 0 does.
        int weight = Math.max(0, plugin.getConfig().getInt("weapons." + id + ".weight", defaultWeight));
        if (weight == 0) return;
        table.add(new WeaponDef(id, label, rarity, weight, gift));
    }

    /**
     * Returns the list that reload clears and refills, not a copy.
     */
    public List<WeaponDef> table() { return table; }
    public Map<String, Supplier<List<ItemStack>>> byId() { return byId; }

    /** Roll a weighted random weapon, skipping anything the player lacks permission for. */
    public WeaponDef roll(Player p) {
        // Only entries the player holds wmd.weapon.<id> for go into the pool, and a null player
        // skips the filter so the whole table is eligible.
        List<WeaponDef> pool = new ArrayList<>();
        for (WeaponDef d : table) {
            if (p != null && !p.hasPermission("wmd.weapon." + d.id())) continue;
            pool.add(d);
        }
        if (pool.isEmpty()) return null;
        int total = pool.stream().mapToInt(WeaponDef::weight).sum();
        // Every pooled weight is at least 1 and the pool is not empty, so total is positive, as
        // nextInt requires.
        int pick = ThreadLocalRandom.current().nextInt(total);
        // With the default weights, a pick of 37 becomes 19 after the sword, 1 after the pickaxe
        // and -12 after the bow, so the bow is chosen; each weapon owns a run of pick values as
        // wide as its weight.
        for (WeaponDef d : pool) {
            pick -= d.weight();
            if (pick < 0) return d;
        }
        return pool.get(pool.size() - 1);
    }

    // ── The cube itself ──────────────────────────────────────────────────────
    public ItemStack cube() {
        // Passing null for the rarity leaves out the rarity lore line, and glint is on even though
        // the cube has no enchantments.
        return base(Material.CRYING_OBSIDIAN, "cube",
                Component.text("☢ WEAPONS OF MASS DESTRUCTION ☢", NamedTextColor.RED, TextDecoration.BOLD),
                List.of("Place it, power it with redstone,", "then right-click for a mystery weapon.",
                        "Unlimited pulls. What could go wrong?"), null, true);
    }

    // ── Weapons ──────────────────────────────────────────────────────────────
    public ItemStack sword() {
        ItemStack s = base(Material.NETHERITE_SWORD, "sword", name("⚔ The Annihilator", Rarity.COMMON),
                List.of("Sharpness X. Fire Aspect. Looting V.", "Swing responsibly. Or don't."), Rarity.COMMON, false);
        ItemMeta m = s.getItemMeta();
        // The true flag lifts the normal level cap, so levels such as Sharpness 10 and Unbreaking
        // 10 are stored as given.
        m.addEnchant(Enchantment.SHARPNESS, 10, true);
        m.addEnchant(Enchantment.FIRE_ASPECT, 2, true);
        m.addEnchant(Enchantment.LOOTING, 5, true);
        m.addEnchant(Enchantment.KNOCKBACK, 2, true);
        m.addEnchant(Enchantment.SWEEPING_EDGE, 5, true);
        m.addEnchant(Enchantment.UNBREAKING, 10, true);
        m.addEnchant(Enchantment.MENDING, 1, true);
        s.setItemMeta(m);
        return s;
    }

    public ItemStack pickaxe() {
        ItemStack s = base(Material.NETHERITE_PICKAXE, "pickaxe", name("⛏ World Eater", Rarity.COMMON),
                List.of("Efficiency X, Fortune V.", "Terrain is a suggestion."), Rarity.COMMON, false);
        ItemMeta m = s.getItemMeta();
        m.addEnchant(Enchantment.EFFICIENCY, 10, true);
        m.addEnchant(Enchantment.FORTUNE, 5, true);
        m.addEnchant(Enchantment.UNBREAKING, 10, true);
        m.addEnchant(Enchantment.MENDING, 1, true);
        s.setItemMeta(m);
        return s;
    }

    public ItemStack artilleryBow() {
        // This stack's id tag is "artillery_bow", while its table and byId entry use "bow".
        ItemStack s = base(Material.BOW, "artillery_bow", name("➹ Artillery Bow", Rarity.COMMON),
                List.of("Power X + Infinity.", "Every arrow lands like a mortar shell."), Rarity.COMMON, false);
        ItemMeta m = s.getItemMeta();
        // Infinity still needs one arrow in the inventory to fire, which is why the "bow" gift
        // also hands out a single arrow.
        m.addEnchant(Enchantment.POWER, 10, true);
        m.addEnchant(Enchantment.PUNCH, 3, true);
        m.addEnchant(Enchantment.FLAME, 1, true);
        m.addEnchant(Enchantment.INFINITY, 1, true);
        m.addEnchant(Enchantment.UNBREAKING, 10, true);
        s.setItemMeta(m);
        return s;
    }

    public ItemStack minigun() {
        // Like the other kits and guns below, this is a plain material stack with no enchantments,
        // set apart from vanilla items only by its name, lore, glint and id tag.
        return base(Material.BREEZE_ROD, "minigun", name("✦ Minigun", Rarity.UNCOMMON),
                List.of("Right-click: 6-round burst.", "Brrrrrt."), Rarity.UNCOMMON, true);
    }

    public ItemStack rocketLauncher() {
        return base(Material.BLAZE_ROD, "rocket_launcher", name("☄ Rocket Launcher", Rarity.UNCOMMON),
                List.of("Right-click: launch primed TNT", "wherever you're looking."), Rarity.UNCOMMON, true);
    }

    public ItemStack lavaGun() {
        return base(Material.BLAZE_POWDER, "lava_gun", name("❖ Lava Gun", Rarity.UNCOMMON),
                List.of("Right-click: fireball that sets", "the world on fire."), Rarity.UNCOMMON, true);
    }

    public ItemStack zeusStaff() {
        return base(Material.NETHER_STAR, "zeus_staff", name("⚡ Zeus Staff", Rarity.UNCOMMON),
                List.of("Right-click: smite whatever", "you're looking at. Thrice."), Rarity.UNCOMMON, true);
    }

    public ItemStack airstrikeBeacon() {
        return base(Material.RECOVERY_COMPASS, "airstrike", name("✈ Airstrike Beacon", Rarity.RARE),
                List.of("Right-click: paint a target.", "TNT rains from the sky 2.5s later."), Rarity.RARE, true);
    }

    public ItemStack tankKit() {
        return base(Material.MINECART, "tank_kit", name("⚙ Tank Deployment Kit", Rarity.RARE),
                List.of("Right-click the ground: deploys a", "drivable TANK that crushes trees.", "Comes with a TNT cannon."), Rarity.RARE, true);
    }

    public ItemStack jetKit() {
        return base(Material.PHANTOM_MEMBRANE, "jet_kit", name("✈ Fighter Jet Kit", Rarity.RARE),
                List.of("Right-click the ground: deploys a", "flyable FIGHTER JET.", "Comes with a bomb bay trigger."), Rarity.RARE, true);
    }

    public ItemStack nuke() {
        return base(Material.TNT, "nuke", name("☢ Tactical Nuke", Rarity.LEGENDARY),
                List.of("Right-click the ground to ARM.", "10 second countdown.", "RUN."), Rarity.LEGENDARY, true);
    }

    // Vehicle weapons
    public ItemStack tankCannon() {
        // The cannon and the bomb trigger are not in the rollable table and can be reached only
        // through their byId entries.
        return base(Material.COPPER_INGOT, "tank_cannon", name("⚙ Tank Cannon", Rarity.RARE),
                List.of("Right-click while riding the Tank", "to fire the main gun."), Rarity.RARE, true);
    }

    public ItemStack bombTrigger() {
        return base(Material.GUNPOWDER, "bomb_trigger", name("☄ Bomb Bay Trigger", Rarity.RARE),
                List.of("Right-click while flying the Jet", "(or elytra-gliding) to drop a bomb."), Rarity.RARE, true);
    }

    // ── Builders ─────────────────────────────────────────────────────────────
    private Component name(String text, Rarity rarity) {
        // Italic is turned off explicitly because Minecraft shows custom item names in italics by
        // default.
        return Component.text(text, rarity.color, TextDecoration.BOLD)
                .decoration(TextDecoration.ITALIC, false);
    }

    private ItemStack base(Material mat, String id, Component displayName, List<String> lore,
                           Rarity rarity, boolean glint) {
        ItemStack s = new ItemStack(mat);
        ItemMeta m = s.getItemMeta();
        // Italic is removed again here because cube() passes in its own component that did not go
        // through name().
        m.displayName(displayName.decoration(TextDecoration.ITALIC, false));
        List<Component> loreComps = new ArrayList<>();
        for (String line : lore) {
            loreComps.add(Component.text(line, NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false));
        }
        // Lore lines come out in a fixed order: the description lines, then the rarity label when
        // there is one, then the footer.
        if (rarity != null) {
            loreComps.add(Component.text(rarity.label, rarity.color, TextDecoration.BOLD)
                    .decoration(TextDecoration.ITALIC, false));
        }
        // The footer is the one line left italic, which sets it apart from the description lines
        // above it.
        loreComps.add(Component.text("Weapons of Mass Destruction", TextColor.color(0x8B0000))
                .decoration(TextDecoration.ITALIC, true));
        m.lore(loreComps);
        // The glint override adds the enchantment shimmer without adding any enchantment.
        if (glint) m.setEnchantmentGlintOverride(true);
        // This string id is how the plugin recognises its items: "cube" is the value
        // CubeListener.onPlace checks for, and ids such as "artillery_bow" can differ from the
        // table id.
        m.getPersistentDataContainer().set(plugin.keyItemId, PersistentDataType.STRING, id);
        s.setItemMeta(m);
        return s;
    }
}
