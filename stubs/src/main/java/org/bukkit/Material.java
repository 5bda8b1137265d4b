/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit;

public enum Material {
    AIR, STONE, TORCH, REDSTONE_TORCH_ON, REDSTONE_TORCH_OFF, REDSTONE, REDSTONE_WIRE, LEVER, STONE_BUTTON,
    DIODE, DIODE_BLOCK_ON, DIODE_BLOCK_OFF, GLOWSTONE, GLASS, PUMPKIN, JACK_O_LANTERN, NETHERRACK, FIRE;

    /** The material of that exact name, or null for an unknown name. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
