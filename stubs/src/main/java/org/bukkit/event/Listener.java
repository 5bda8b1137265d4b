/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.event;

public interface Listener {
}
