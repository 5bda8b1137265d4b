/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.material;

public class MaterialData {
    protected final byte data;

    public MaterialData(byte data) {
        this.data = data;
    }
}
