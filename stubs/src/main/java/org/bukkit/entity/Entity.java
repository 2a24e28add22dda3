// Stand-in for Paper: an entity in the world; prints what happens to it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public class Entity {
    public int id;
    public EntityType type;
    public Location location;
    public Entity vehicle;
    public final List<Entity> passengers = new ArrayList<>();
    private final PersistentDataContainer data = new PersistentDataContainer();

    public UUID getUniqueId() { return new UUID(0, id); }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public List<Entity> getPassengers() { return new ArrayList<>(passengers); }
    public Entity getVehicle() { return vehicle; }
    public void setPersistent(boolean flag) {}
    public void setCustomNameVisible(boolean flag) {}
    public void customName(Component name) { System.out.println("name #" + id + " " + Server.plain(name)); }
    public void setVelocity(Vector velocity) { System.out.println("velocity #" + id + " " + velocity); }

    public void remove() {
        getWorld().entities.remove(id);
        System.out.println("remove #" + id);
    }

    public String toString() { return "#" + id; }
}
