// Stand-in for Paper: a block position; its material and power live in the world.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public String key() { return x + "," + y + "," + z; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public World getWorld() { return world; }
    public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return world.blocks.getOrDefault(key(), Material.AIR); }
    public BlockState getState() { return new BlockState(); }
    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
    public Block getRelative(BlockFace face) { return getRelative(face.x, face.y, face.z); }
    public boolean isBlockPowered() { return world.powered.contains(key()); }

    public boolean isBlockIndirectlyPowered() {
        for (BlockFace face : BlockFace.values()) if (getRelative(face).isBlockPowered()) return true;
        return false;
    }

    public void setType(Material type, boolean applyPhysics) {
        world.blocks.put(key(), type);
        System.out.println("block " + x + " " + y + " " + z + " " + type);
    }

    public boolean breakNaturally() {
        Material was = getType();
        if (was == Material.AIR) return false;
        setType(Material.AIR, true);
        world.dropItemNaturally(getLocation().add(0.5, 0.5, 0.5), new ItemStack(was));
        return true;
    }
}
