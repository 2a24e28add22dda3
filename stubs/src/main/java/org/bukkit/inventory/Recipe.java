// Stand-in for Paper: a crafting recipe, known by its key.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public interface Recipe {
    NamespacedKey getKey();
}
