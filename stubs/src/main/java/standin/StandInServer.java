/*
 * Stand-in for the Minecraft server that runs Bukkit plug-ins (not the real one): it loads the
 * plug-in by its plugin.yml, enables it, and turns typed command lines into the game's events.
 * Its working directory is the server folder. Nothing here simulates redstone or physics.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final Player player = new Player("player");

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return name.equals("world") ? world : null;
    }

    /** Loads the plug-in that plugin.yml on the classpath names, and enables it. */
    public Plugin start() throws Exception {
        PluginDescriptionFile description;
        try (InputStream pluginYml = StandInServer.class.getResourceAsStream("/plugin.yml")) {
            description = new PluginDescriptionFile(pluginYml);
        }
        // The main class is looked up on the test classpath with its no-argument constructor,
        // whereas a real server loads each plug-in from its own jar.
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.initialize(this, description);
        plugin.onEnable();
        return plugin;
    }

    /** Does what the game would do for one command line. */
    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        Block block = words.length > 3 ? world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])) : null;
        switch (words[0]) {
            case "block", "place" -> {
                Material type = material(words[4]);
                if (type == null) {
                    return;
                }
                block.setType(type);
                if (words.length > 5) {
                    block.setData(Byte.parseByte(words[5]));
                }
                if (words[0].equals("place")) {
                    pluginManager.callEvent(new BlockPlaceEvent(block));
                }
            }
            case "power" -> block.setPowered(words[4].equals("on"));
            case "break" -> {
                BlockBreakEvent event = new BlockBreakEvent(block);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // An uncancelled break only sets air here; nothing drops, unlike the game in
                    // survival mode, where the broken block can leave an item.
                    block.setType(Material.AIR);
                }
            }
            case "damage" -> pluginManager.callEvent(new BlockDamageEvent(block));
            case "click" -> {
                Material item = words[4].equals("-") ? null : material(words[4]);
                if (item != null || words[4].equals("-")) {
                    pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, item == null ? null : new ItemStack(item)));
                }
            }
            case "redstone" -> pluginManager.callEvent(new BlockRedstoneEvent(block, Integer.parseInt(words[4]), Integer.parseInt(words[5])));
            case "show" -> System.out.println(block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getType()
                    + " data " + block.getData() + (block.isBlockPowered() ? " powered" : " unpowered"));
            default -> System.out.println("unknown command: " + words[0]);
        }
    }

    private static Material material(String name) {
        Material material = Material.getMaterial(name);
        if (material == null) {
            System.out.println("unknown material: " + name);
        }
        return material;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        Plugin plugin = server.start();
        BufferedReader commands = new BufferedReader(new InputStreamReader(System.in));
        for (String line = commands.readLine(); line != null; line = commands.readLine()) {
            server.execute(line);
        }
        plugin.onDisable();
    }
}
