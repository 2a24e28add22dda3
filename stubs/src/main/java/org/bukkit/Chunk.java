// Stand-in for Paper: a chunk, holding its persistent data.
package org.bukkit;

import org.bukkit.persistence.PersistentDataContainer;

public class Chunk {
    private final PersistentDataContainer data = new PersistentDataContainer();

    public PersistentDataContainer getPersistentDataContainer() { return data; }
}
