/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    World getWorld(String name);
}
