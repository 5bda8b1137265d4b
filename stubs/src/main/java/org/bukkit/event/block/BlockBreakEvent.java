/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBreakEvent extends BlockEvent {
    private boolean cancelled;

    public BlockBreakEvent(Block block) {
        super(Type.BLOCK_BREAK, block);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
