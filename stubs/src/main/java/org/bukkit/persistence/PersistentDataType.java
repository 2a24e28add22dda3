// Stand-in for Paper: the kinds of persistent data the plugin stores.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new PersistentDataType<>() {};
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() {};
}
