/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.event;

public abstract class Event {
    public enum Type { REDSTONE_CHANGE, BLOCK_BREAK, BLOCK_DAMAGE, BLOCK_PLACE, PLAYER_INTERACT }

    public enum Priority { Normal }

    private final Type type;

    protected Event(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
