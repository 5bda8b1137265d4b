/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.event.player;

import org.bukkit.event.Listener;

/** Does nothing until a plug-in overrides it. */
public class PlayerListener implements Listener {
    public void onPlayerInteract(PlayerInteractEvent event) {
    }
}
