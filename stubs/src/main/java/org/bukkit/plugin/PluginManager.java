/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;

public class PluginManager {
    private record Registration(Listener listener, Event.Priority priority) {
    }

    private final Map<Event.Type, List<Registration>> registrations = new EnumMap<>(Event.Type.class);

    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
        List<Registration> listeners = registrations.computeIfAbsent(type, key -> new ArrayList<>());
        listeners.add(new Registration(listener, priority));
        // a stable sort: in order of priority, then of registration
        listeners.sort(Comparator.comparing(Registration::priority));
    }

    /** Hands the event to each listener registered for its type, through its handler for that type. */
    public void callEvent(Event event) {
        for (Registration registration : registrations.getOrDefault(event.getType(), List.of())) {
            Listener listener = registration.listener();
            switch (event.getType()) {
                case REDSTONE_CHANGE -> ((BlockListener) listener).onBlockRedstoneChange((BlockRedstoneEvent) event);
                case BLOCK_BREAK -> ((BlockListener) listener).onBlockBreak((BlockBreakEvent) event);
                case BLOCK_DAMAGE -> ((BlockListener) listener).onBlockDamage((BlockDamageEvent) event);
                case BLOCK_PLACE -> ((BlockListener) listener).onBlockPlace((BlockPlaceEvent) event);
                case PLAYER_INTERACT -> ((PlayerListener) listener).onPlayerInteract((PlayerInteractEvent) event);
            }
        }
    }
}
