// Stand-in for Paper: the materials the plugin and the console use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, OAK_LOG, BIRCH_LOG, OAK_LEAVES, BIRCH_LEAVES, TNT, OBSIDIAN, CRYING_OBSIDIAN,
    DIAMOND_BLOCK, NETHERITE_SWORD, NETHERITE_PICKAXE, BOW, ARROW, BREEZE_ROD, BLAZE_ROD, BLAZE_POWDER, NETHER_STAR,
    RECOVERY_COMPASS, MINECART, PHANTOM_MEMBRANE, COPPER_INGOT, GUNPOWDER, SADDLE, WHITE_HARNESS;

    public static Material matchMaterial(String name) {
        // Unlike Bukkit, a "minecraft:" prefix or spaces in the name are not handled.
        try { return valueOf(name.toUpperCase(java.util.Locale.ROOT)); } catch (IllegalArgumentException e) { return null; }
    }
}
