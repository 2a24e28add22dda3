// Stand-in for Paper: firework colours.
package org.bukkit;

public enum Color { LIME, AQUA, ORANGE, RED }
