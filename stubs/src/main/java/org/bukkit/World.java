/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    /** A block never set is air with data 0. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }
}
