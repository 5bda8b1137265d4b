/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockDamageEvent extends BlockEvent {
    public BlockDamageEvent(Block block) {
        super(Type.BLOCK_DAMAGE, block);
    }
}
