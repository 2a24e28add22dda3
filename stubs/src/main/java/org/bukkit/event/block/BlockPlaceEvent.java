// Stand-in for Paper: a player places a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event {
    private final Block placed;
    private final ItemStack item;
    private final Player player;
    private final boolean canBuild;

    public BlockPlaceEvent(Block placedBlock, BlockState replacedBlockState, Block placedAgainst, ItemStack itemInHand,
                           Player thePlayer, boolean canBuild, EquipmentSlot hand) {
        this.placed = placedBlock; this.item = itemInHand; this.player = thePlayer; this.canBuild = canBuild;
    }

    public Block getBlockPlaced() { return placed; }
    public ItemStack getItemInHand() { return item; }
    public Player getPlayer() { return player; }
    public boolean canBuild() { return canBuild; }
}
