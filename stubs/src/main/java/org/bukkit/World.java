// Stand-in for Paper: the one world: blocks, chunks and entities; no physics, every happening printed.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class World {
    public final Map<String, Material> blocks = new HashMap<>();
    public final Set<String> powered = new HashSet<>();
    public final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<String, Chunk> chunks = new HashMap<>();
    private int nextId = 1;

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Chunk getChunkAt(int x, int z) { return chunks.computeIfAbsent(x + "," + z, k -> new Chunk()); }

    public <T extends Entity> T add(T e, EntityType type, Location at) {
        e.id = nextId++;
        e.type = type;
        e.location = at.clone();
        entities.put(e.id, e);
        System.out.println("spawn #" + e.id + " " + type + " " + at);
        return e;
    }

    public Entity spawnEntity(Location at, EntityType type) {
        try {
            return add(type.entityClass.getConstructor().newInstance(), type, at);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public <T extends Entity> T spawn(Location at, Class<T> clazz, Consumer<? super T> function) {
        T e = clazz.cast(spawnEntity(at, Arrays.stream(EntityType.values()).filter(t -> t.entityClass == clazz).findFirst().orElseThrow()));
        function.accept(e);
        return e;
    }

    public boolean createExplosion(Location at, float power, boolean setFire, boolean breakBlocks, Entity source) {
        System.out.println("explosion " + at + " power " + power + " fire " + setFire + " break " + breakBlocks + " by " + source);
        return true;
    }

    public void strikeLightning(Location at) { System.out.println("lightning " + at); }
    public void dropItemNaturally(Location at, ItemStack item) { System.out.println("drop " + item + " " + at); }
    public void playSound(Location at, Sound sound, float volume, float pitch) { System.out.println("sound " + sound + " " + at); }

    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        System.out.println("particle " + particle + " " + at + " x" + count);
    }
}
