/*
 * Drives the RedstoneLighting plug-in through StandInServer: each test clears the plug-in's
 * folder, may write config.properties, starts a fresh server that loads and enables the plug-in,
 * then sends command lines or hand-built events and checks block types, data values, console text
 * and the .rf list files. System.out is swapped for an in-memory buffer before each test and
 * restored after it. A test that calls start twice gets a new server and world but keeps the
 * folder, which is how config rewriting across restarts is checked.
 */
package Valbezo.SamplePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Runs in target/test-server: the plug-in is loaded by the stand-in server and driven by its commands. */
class RedstoneLightingTest {
    /**
     * Relative to the working directory, so it resolves inside the server folder; every file these
     * tests write or read lives here.
     */
    private static final Path DIR = Path.of("plugins/RedstoneLighting");
    /**
     * The six lines, in this order, that a first start with no config must write; startWith
     * switches entries on in a copy of them.
     */
    private static final List<String> DEFAULT_CONFIG = List.of("Torches=on", "Glowstone=off", "GlowstoneAlternateMaterial=GLASS",
            "NetherFire=off", "Jack-O-Lanterns=off", "Jack-O-LanternAlternateMaterial=PUMPKIN");
    /**
     * Read when the test instance is built, before setOut runs, so restoreConsole can put the real
     * stream back.
     */
    private final PrintStream stdout = System.out;
    /**
     * Also receives Player.sendMessage text, which the server prints to standard out.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * Replaced on each start, so run and at always address the newest server and its world.
     */
    private StandInServer server;

    @BeforeEach
    void emptyPluginFolder() throws IOException {
        // A config or list file left by an earlier test would otherwise change what the plug-in
        // loads.
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                // Reverse order puts children before their parent directory, which File.delete
                // cannot remove while it still holds entries.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Autoflush makes each println reach the buffer before the test inspects it.
        System.setOut(new PrintStream(console, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(stdout);
    }

    /** Writes the config, if given, and starts a new server with the plug-in. */
    private RedstoneLighting start(String... config) throws Exception {
        // With no arguments nothing is written, so the plug-in sees an empty folder or whatever
        // file an earlier start in the same test left.
        if (config.length > 0) {
            write("config.properties", config);
        }
        server = new StandInServer();
        // start loads the class plugin.yml names, so this cast fails if that class is not
        // RedstoneLighting.
        return (RedstoneLighting) server.start();
    }

    /** Starts with the default config but the features named on. */
    private void startWith(String... features) throws Exception {
        // toArray gives a new array, so the edits below never touch DEFAULT_CONFIG.
        String[] config = DEFAULT_CONFIG.toArray(new String[0]);
        for (int i = 0; i < config.length; i++) {
            // Compares the key before the first '=': startWith("Glowstone") turns "Glowstone=off"
            // into "Glowstone=on" and leaves the other five lines unchanged; an unknown name
            // changes nothing.
            if (List.of(features).contains(config[i].split("=")[0])) {
                config[i] = config[i].split("=")[0] + "=on";
            }
        }
        start(config);
    }

    private void run(String... commands) {
        for (String command : commands) {
            // An unknown material name only prints a message and the line is skipped, so it does
            // not fail the test by itself.
            server.execute(command);
        }
    }

    private Block at(int x, int y, int z) {
        // The world keeps each block after its first lookup, so the same coordinates give the
        // Block the commands changed.
        return server.getWorld("world").getBlockAt(x, y, z);
    }

    private void assertBlock(Material type, int data, Block block) {
        assertEquals(type, block.getType());
        assertEquals(data, block.getData());
    }

    private void write(String file, String... lines) throws IOException {
        Files.createDirectories(DIR);
        // Each argument becomes one line, and any earlier content of the file is replaced.
        Files.write(DIR.resolve(file), List.of(lines));
    }

    private List<String> read(String file) throws IOException {
        // A missing file reads as empty, so expecting no entries passes whether the plug-in wrote
        // an empty file or none.
        return Files.exists(DIR.resolve(file)) ? Files.readAllLines(DIR.resolve(file)) : List.of();
    }

    @Test
    void enableAnnouncesItselfAndWritesTheDefaultConfig() throws Exception {
        start();
        assertTrue(console.toString().contains("RedstoneLighting version 1.0 by ExampleDev is enabled!"));
        // start() wrote no config, so the plug-in must create this file itself.
        assertEquals(DEFAULT_CONFIG, read("config.properties"));
    }

    @Test
    void configIsReadByPosition() throws Exception {
        RedstoneLighting plugin = start("a=off", "b=ON", "c=STONE", "d=on", "e=yes", "f=NETHERRACK");
        assertFalse(plugin.torchEnabled);
        assertTrue(plugin.glowstoneEnabled);
        assertEquals(Material.STONE, plugin.glowstoneAlternate);
        assertTrue(plugin.netherrackEnabled);
        assertFalse(plugin.pumpkinsEnabled);
        assertEquals(Material.NETHERRACK, plugin.pumpkinAlternate);
    }

    @Test
    void olderConfigIsRewrittenWithAllSixKeys() throws Exception {
        // The four missing keys are filled with their defaults while the two given values are
        // kept.
        start("Torches=off", "Glowstone=on");
        assertEquals(List.of("Torches=off", "Glowstone=on", "GlowstoneAlternateMaterial=GLASS", "NetherFire=off",
                "Jack-O-Lanterns=off", "Jack-O-LanternAlternateMaterial=PUMPKIN"), read("config.properties"));

        start("Torches=on", "Glowstone=off", "GlowstoneAlternateMaterial=STONE");
        assertEquals(List.of("Torches=on", "Glowstone=off", "GlowstoneAlternateMaterial=STONE", "NetherFire=off",
                "Jack-O-Lanterns=off", "Jack-O-LanternAlternateMaterial=PUMPKIN"), read("config.properties"));
        // No config is written here, so this start reads the file the previous one rewrote: STONE
        // survives and the missing lantern alternate becomes PUMPKIN.
        RedstoneLighting restarted = start();
        assertEquals(Material.STONE, restarted.glowstoneAlternate);
        assertEquals(Material.PUMPKIN, restarted.pumpkinAlternate);
    }

    @Test
    void clickingATorchWithRedstoneMarksItOnce() throws Exception {
        start();
        run("block 1 64 2 TORCH");
        // Built by hand rather than with a click command so the test keeps the event and can see
        // it was cancelled.
        PlayerInteractEvent click = new PlayerInteractEvent(new Player("tester"), Action.RIGHT_CLICK_BLOCK, at(1, 64, 2),
                new ItemStack(Material.REDSTONE));
        server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        assertEquals(List.of("1,64,2"), read("lights.rf"));
        assertTrue(console.toString().contains("\u00A76Redstone Lighting ENABLED"));

        console.reset();
        // A second click on the same torch must neither add a duplicate line nor announce again.
        run("click 1 64 2 REDSTONE");
        assertEquals(List.of("1,64,2"), read("lights.rf"));
        assertFalse(console.toString().contains("ENABLED"));
    }

    @Test
    void clickingMarksNothingWithoutRedstoneOnATorch() throws Exception {
        start();
        // Wrong item, empty hand ('-' gives a null item) and redstone on stone: none of the three
        // may mark anything.
        run("block 0 64 0 TORCH", "block 1 64 0 STONE",
                "click 0 64 0 STONE", "click 0 64 0 -", "click 1 64 0 REDSTONE");
        assertEquals(List.of(), read("lights.rf"));

        // Restarted with Torches=off, so even a proper redstone click on a torch is ignored.
        start("Torches=off", "Glowstone=off", "GlowstoneAlternateMaterial=GLASS", "NetherFire=off", "Jack-O-Lanterns=off",
                "Jack-O-LanternAlternateMaterial=PUMPKIN");
        run("block 0 64 0 TORCH", "click 0 64 0 REDSTONE");
        assertEquals(List.of(), read("lights.rf"));
    }

    @Test
    void leverSwitchesListedTorchesKeepingTheirData() throws Exception {
        start();
        // the lever's east side is stone with a marked torch on its south side and an unmarked one on top
        run("block 0 64 0 LEVER", "block 1 64 0 STONE", "block 1 64 1 TORCH 3", "block 1 65 0 TORCH 5",
                "click 1 64 1 REDSTONE", "redstone 0 64 0 0 15");
        // The lever went from 0 to 15: only the marked torch at 1,64,1 becomes an unlit redstone
        // torch, keeping data 3; the unmarked torch on top keeps TORCH and 5.
        assertBlock(Material.REDSTONE_TORCH_OFF, 3, at(1, 64, 1));
        assertBlock(Material.TORCH, 5, at(1, 65, 0));
        run("redstone 0 64 0 15 0");
        assertBlock(Material.TORCH, 3, at(1, 64, 1));
    }

    @Test
    void signalIsFollowedThroughRepeatersAndWireUsesOldAndNewCurrent() throws Exception {
        start();
        // a redstone torch powers up into two repeaters facing east, then stone with a marked torch on top
        run("block 10 64 0 REDSTONE_TORCH_ON", "block 10 65 0 DIODE_BLOCK_ON 0", "block 11 65 0 DIODE_BLOCK_OFF 0",
                "block 12 65 0 STONE", "block 12 66 0 TORCH 5", "click 12 66 0 REDSTONE", "redstone 10 64 0 0 15");
        // The change is followed from 10,64,0 up into the first repeater, east through the second
        // (data 0 faces east), into the stone at 12,65,0 and the marked torch on it, whose data 5
        // survives.
        assertBlock(Material.REDSTONE_TORCH_OFF, 5, at(12, 66, 0));

        // wire running north: the marked torch beside the next wire follows old > new, its data lost
        run("block 20 64 0 REDSTONE_WIRE", "block 20 64 -1 REDSTONE_WIRE", "block 21 64 -1 TORCH 2",
                "click 21 64 -1 REDSTONE", "redstone 20 64 0 0 15");
        // Old 0 and new 15 leave a plain TORCH; the reverse change below gives an unlit redstone
        // torch, both with data 0 though 2 was set.
        assertBlock(Material.TORCH, 0, at(21, 64, -1));
        run("redstone 20 64 0 15 0");
        assertBlock(Material.REDSTONE_TORCH_OFF, 0, at(21, 64, -1));
    }

    @Test
    void glowstoneTurnsToTheAlternateWhenUnpoweredAndBackWhenPowered() throws Exception {
        // Every other feature keeps its default, so torches stay on as well.
        startWith("Glowstone");
        run("block 0 64 0 REDSTONE_TORCH_OFF", "block 0 65 0 GLOWSTONE", "redstone 0 64 0 15 0");
        // A fall from 15 to 0 under an unpowered glowstone block turns it into the configured
        // GLASS and records its position.
        assertEquals(Material.GLASS, at(0, 65, 0).getType());
        assertEquals(List.of("0,65,0"), read("glowstone.rf"));
        // power only sets the flag isBlockPowered reports; the following redstone event is what
        // triggers the switch back.
        run("power 0 65 0 on", "redstone 0 64 0 0 15");
        assertEquals(Material.GLOWSTONE, at(0, 65, 0).getType());
        // an unlisted block of the alternate material stays
        run("block 1 64 0 REDSTONE_TORCH_ON", "block 1 65 0 GLASS", "power 1 65 0 on", "redstone 1 64 0 0 15");
        // 1,65,0 was never listed in glowstone.rf, so powering it must not turn it into glowstone.
        assertEquals(Material.GLASS, at(1, 65, 0).getType());
    }

    @Test
    void netherrackGetsFireWhenUnpoweredAndLosesItWhenPowered() throws Exception {
        startWith("NetherFire");
        run("block 0 64 0 REDSTONE_WIRE", "block 1 64 0 NETHERRACK", "redstone 0 64 0 15 0");
        // The fire goes on the block above the netherrack, which lies east of the wire.
        assertEquals(Material.FIRE, at(1, 65, 0).getType());
        run("power 1 64 0 on", "redstone 0 64 0 0 15");
        assertEquals(Material.AIR, at(1, 65, 0).getType());
    }

    @Test
    void lanternTurnsToTheAlternateWhenPoweredAndBackWhenUnpowered() throws Exception {
        startWith("Jack-O-Lanterns");
        // The reverse of glowstone: a powered lantern becomes the PUMPKIN alternate.
        run("block 0 64 0 REDSTONE_TORCH_ON", "block 0 65 0 JACK_O_LANTERN", "power 0 65 0 on", "redstone 0 64 0 0 15");
        assertEquals(Material.PUMPKIN, at(0, 65, 0).getType());
        assertEquals(List.of("0,65,0"), read("pumkins.rf"));
        run("power 0 65 0 off", "redstone 0 64 0 15 0");
        assertEquals(Material.JACK_O_LANTERN, at(0, 65, 0).getType());
    }

    @Test
    void repeaterEventReachesTheBlockItFaces() throws Exception {
        startWith("Glowstone", "Jack-O-Lanterns");
        // Neither repeater is next to its target in the event's own block: data 0 faces east to
        // 1,64,0 and data 1 faces south to 5,64,1, so the repeater's facing must be followed.
        run("block 0 64 0 DIODE_BLOCK_OFF 0", "block 1 64 0 GLOWSTONE", "redstone 0 64 0 15 0",
                "block 5 64 0 DIODE_BLOCK_ON 1", "block 5 64 1 JACK_O_LANTERN", "power 5 64 1 on", "redstone 5 64 0 0 15");
        assertEquals(Material.GLASS, at(1, 64, 0).getType());
        assertEquals(Material.PUMPKIN, at(5, 64, 1).getType());
    }

    @Test
    void breakingTorchesOrTheirBlockDropsThemFromTheList() throws Exception {
        start();
        // Three torches are marked, then 10,65,0 is made an unlit redstone torch so the list also
        // holds a switched entry.
        run("block 0 64 0 TORCH", "block 10 64 0 STONE", "block 10 65 0 TORCH", "block 11 64 0 TORCH",
                "click 0 64 0 REDSTONE", "click 10 65 0 REDSTONE", "click 11 64 0 REDSTONE",
                "block 10 65 0 REDSTONE_TORCH_OFF", "break 0 64 0");
        assertEquals(Material.AIR, at(0, 64, 0).getType());
        // The broken torch's line goes; the other two keep their order.
        assertEquals(List.of("10,65,0", "11,64,0"), read("lights.rf"));
        run("break 10 64 0");
        // Breaking the stone at 10,64,0 clears both remaining lines, the torch on top and the one
        // at 11,64,0 beside it, and gives 10,65,0 back as TORCH.
        assertEquals(Material.TORCH, at(10, 65, 0).getType());
        assertEquals(List.of(), read("lights.rf"));

        // breaking an unlisted lit redstone torch puts back the torches that placing it switched
        run("place 20 64 0 REDSTONE_TORCH_ON", "block 20 65 0 STONE", "block 20 66 0 REDSTONE_TORCH_OFF 5", "break 20 64 0");
        // The place happened before the stone and the unlit torch at 20,66,0 were set by hand;
        // breaking the unlisted lit torch must still restore that torch with data 5.
        assertBlock(Material.TORCH, 5, at(20, 66, 0));
    }

    @Test
    void breakingLampsAndLanternsDropsTheirLinesAndRestoresTheAlternate() throws Exception {
        startWith("Glowstone", "Jack-O-Lanterns");
        // A third line per list matches no block, showing that only broken entries are removed.
        write("glowstone.rf", "0,64,0", "1,64,0", "2,64,0");
        write("pumkins.rf", "0,70,0", "1,70,0", "2,70,0");
        run("block 0 64 0 GLOWSTONE", "block 1 64 0 GLASS", "block 0 70 0 JACK_O_LANTERN", "block 1 70 0 PUMPKIN",
                "break 0 64 0", "break 1 64 0", "break 0 70 0", "break 1 70 0");
        assertEquals(Material.AIR, at(0, 64, 0).getType());
        // A broken listed alternate (GLASS here, PUMPKIN below) ends as its original material
        // instead of air.
        assertEquals(Material.GLOWSTONE, at(1, 64, 0).getType());
        assertEquals(Material.AIR, at(0, 70, 0).getType());
        assertEquals(Material.JACK_O_LANTERN, at(1, 70, 0).getType());
        assertEquals(List.of("2,64,0"), read("glowstone.rf"));
        assertEquals(List.of("2,70,0"), read("pumkins.rf"));
    }

    @Test
    void hittingAListedRedstoneTorchMakesItATorch() throws Exception {
        start();
        // Only 0,64,0 was marked before becoming an unlit redstone torch; 1,64,0 is in no list.
        run("block 0 64 0 TORCH", "click 0 64 0 REDSTONE", "block 0 64 0 REDSTONE_TORCH_OFF", "block 1 64 0 REDSTONE_TORCH_ON",
                "damage 0 64 0", "damage 1 64 0");
        assertEquals(Material.TORCH, at(0, 64, 0).getType());
        assertEquals(Material.REDSTONE_TORCH_ON, at(1, 64, 0).getType());
    }

    @Test
    void placingALitRedstoneTorchSwitchesTheTorchesOnTheBlockAbove() throws Exception {
        start();
        // place, unlike block, fires BlockPlaceEvent; the torch at 0,65,1 is on the south side of
        // the stone above the new torch and 0,66,0 on its top, and both must switch keeping data 3
        // and 5.
        run("block 0 65 0 STONE", "block 0 65 1 TORCH 3", "block 0 66 0 TORCH 5", "place 0 64 0 REDSTONE_TORCH_ON");
        assertBlock(Material.REDSTONE_TORCH_OFF, 3, at(0, 65, 1));
        assertBlock(Material.REDSTONE_TORCH_OFF, 5, at(0, 66, 0));
    }
}
