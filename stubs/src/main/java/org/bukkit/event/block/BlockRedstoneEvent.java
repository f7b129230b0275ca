// Stand-in for the Bukkit server API: the redstone current of a block changes.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * Bukkit offers setNewCurrent instead of cancelling this event.
 */
public class BlockRedstoneEvent extends Event {
    private final Block block;
    private final int newCurrent;

    public BlockRedstoneEvent(Block block, int newCurrent) {
        this.block = block;
        this.newCurrent = newCurrent;
    }

    public Block getBlock() {
        return block;
    }

    public int getNewCurrent() {
        return newCurrent;
    }
}
