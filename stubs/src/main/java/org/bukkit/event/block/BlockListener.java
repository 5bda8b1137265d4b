/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.event.block;

import org.bukkit.event.Listener;

/** Each handler does nothing until a plug-in overrides it. */
public class BlockListener implements Listener {
    public void onBlockBreak(BlockBreakEvent event) {
    }

    public void onBlockDamage(BlockDamageEvent event) {
    }

    public void onBlockPlace(BlockPlaceEvent event) {
    }

    public void onBlockRedstoneChange(BlockRedstoneEvent event) {
    }
}
