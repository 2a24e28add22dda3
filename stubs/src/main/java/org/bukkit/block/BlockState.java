// Stand-in for Paper: a snapshot of a block.
package org.bukkit.block;

public class BlockState {}
