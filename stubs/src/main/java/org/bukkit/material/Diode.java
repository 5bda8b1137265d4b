/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Diode extends MaterialData {
    public Diode(byte data) {
        super(data);
    }

    /** The data gives the direction: 0 east, 1 south, 2 west, 3 north. */
    public BlockFace getFacing() {
        switch (data) {
            case 0: return BlockFace.EAST;
            case 1: return BlockFace.SOUTH;
            case 2: return BlockFace.WEST;
            default: return BlockFace.NORTH;
        }
    }
}
