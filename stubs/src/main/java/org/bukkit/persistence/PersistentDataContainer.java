// Stand-in for Paper: persistent data on a chunk, an entity or an item.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { values.put(key, value); }
    @SuppressWarnings("unchecked")
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) { return (C) values.get(key); }
    /**
     * Ignores the type, unlike Bukkit, where a mismatched type gives false.
     */
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) { return values.containsKey(key); }
    public void remove(NamespacedKey key) { values.remove(key); }
    public Object firstString() { return values.values().stream().filter(String.class::isInstance).findFirst().orElse(null); }
}
