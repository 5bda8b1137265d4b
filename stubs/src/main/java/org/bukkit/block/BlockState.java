/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Diode;
import org.bukkit.material.MaterialData;

public class BlockState {
    private final Material type;
    private final byte data;

    public BlockState(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public MaterialData getData() {
        if (type == Material.DIODE_BLOCK_ON || type == Material.DIODE_BLOCK_OFF) {
            return new Diode(data);
        }
        return new MaterialData(data);
    }
}
