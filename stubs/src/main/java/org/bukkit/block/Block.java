/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private byte data;
    private boolean powered;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return type;
    }

    /** A new type replaces the block, so its data starts again at 0. */
    public void setType(Material type) {
        this.type = type;
        data = 0;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.x, y + face.y, z + face.z);
    }

    public boolean isBlockPowered() {
        return powered;
    }

    /** Set by the server; nothing here simulates redstone. */
    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    public BlockState getState() {
        return new BlockState(type, data);
    }
}
