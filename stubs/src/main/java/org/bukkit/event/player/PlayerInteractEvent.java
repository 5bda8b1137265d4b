/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final Block clickedBlock;
    private final ItemStack item;
    private boolean cancelled;

    /** item is null for an empty hand. */
    public PlayerInteractEvent(Player player, Action action, Block clickedBlock, ItemStack item) {
        // Bukkit's constructor takes the item before the clicked block and also a clicked face;
        // this one has no face.
        super(Type.PLAYER_INTERACT);
        this.player = player;
        this.action = action;
        this.clickedBlock = clickedBlock;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    public boolean hasItem() {
        return item != null;
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
