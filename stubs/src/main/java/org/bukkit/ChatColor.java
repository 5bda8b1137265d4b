/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit;

public enum ChatColor {
    GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The chat colour code that goes in front of the coloured text. */
    public String toString() {
        return "\u00A7" + code;
    }
}
