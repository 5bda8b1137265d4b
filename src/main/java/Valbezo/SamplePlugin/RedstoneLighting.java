/*
 * Main plugin class. On enable it registers a block listener for redstone change, block break,
 * damage and place events, and a player listener for interact events. It gives the player listener
 * the server world named "world". It then loads plugins/RedstoneLighting/config.properties into
 * public flag and material fields that the listeners read, creating or extending the file when it
 * is missing or short. A per-player debug flag map is kept alongside.
 */
package Valbezo.SamplePlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class RedstoneLighting extends JavaPlugin {
	private final SamplePlayerListener playerListener = new SamplePlayerListener(this);
	public final SampleBlockListener blockListener = new SampleBlockListener(this);
	/**
	 * Per-player debug flags. A player with no entry counts as not debugging.
	 */
	private final HashMap<Player, Boolean> debugees = new HashMap<Player, Boolean>();
	
	/**
	 * Defaults here hold until the config is read in onEnable. SamplePlayerListener checks this
	 * flag before handling any interaction.
	 */
	public boolean torchEnabled = true;
	public boolean glowstoneEnabled = false;
	public boolean netherrackEnabled = false;
	public boolean pumpkinsEnabled = false;
	/**
	 * Replaced by the third config line through Material.getMaterial, which looks the material up
	 * by its exact name.
	 */
	public Material glowstoneAlternate = Material.GLASS;
	public Material pumpkinAlternate = Material.PUMPKIN;


	public void onDisable() {
	}

	public void onEnable() {
		// Register our events
		PluginManager pm = getServer().getPluginManager();
		
		// All five registrations use Normal priority and must run before any matching event
		// reaches the listeners.
		pm.registerEvent(Event.Type.REDSTONE_CHANGE, blockListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_BREAK, blockListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_DAMAGE, blockListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_INTERACT, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_PLACE, blockListener, Event.Priority.Normal, this);

		PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println( pdfFile.getName() + " version " + pdfFile.getVersion() + " by ExampleDev"  + " is enabled!" );
		
		//get our world by name
		playerListener.world = this.getServer().getWorld("world");
		
		//read config
		File configFile = new File("plugins/RedstoneLighting/config.properties");
    	// A fresh file gets the same values as the field initialisers, so the fields are left
    	// untouched on this path.
    	if(configFile.exists() == false){
    		System.out.println("No config found, Creating one at /plugins/RedstoneLighting/config.properties");
    		configFile.getParentFile().mkdirs();
    		try {
    			configFile.createNewFile();
    			
    			BufferedWriter out = new BufferedWriter(new FileWriter(configFile));
    			
    			out.write("Torches=on");
    			out.newLine();
    			out.write("Glowstone=off");
    			out.newLine();
    			out.write("GlowstoneAlternateMaterial=GLASS");
    			out.newLine();
    			out.write("NetherFire=off");
    			out.newLine();
    			out.write("Jack-O-Lanterns=off");
    			out.newLine();
    			out.write("Jack-O-LanternAlternateMaterial=PUMPKIN");
    			
    			out.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	else{
	   		try {
	   			// Lines are taken by position, not by key, so the order Torches, Glowstone,
	   			// glowstone material, NetherFire, Jack-O-Lanterns, pumpkin material must be kept
	   			// in the file.
	   			BufferedReader in = new BufferedReader(new StringReader(new String(Files.readAllBytes(configFile.toPath()))));
	
	   			String torches = in.readLine();
	   			// The value is the text after the first '='. Only "on", in any case, enables the
	   			// flag, so "Torches=ON" turns it on and "Torches=yes" turns it off. A line without
	   			// '=' throws here and lands in the catch below, leaving later fields unchanged.
	   			if(torches.split("=")[1].equalsIgnoreCase("on")){
	   				torchEnabled = true;
	   			}else{
	   				torchEnabled = false;
	   			}
	   			String glowstone = in.readLine();
	   			if(glowstone.split("=")[1].equalsIgnoreCase("on")){
	   				glowstoneEnabled = true;
	   			}else{
	   				glowstoneEnabled = false;
	   			}
	   			String material = in.readLine();
	   			// A shorter file from an older layout ends here. The file was read whole above, so
	   			// every later readLine also returns null and each following branch rewrites or
	   			// extends the file. The file ends up with all six keys.
	   			if(material == null){
	   				//need to write new values
	   		    	BufferedWriter out = new BufferedWriter(new FileWriter(configFile));
	
	   				// The rewrite keeps the two flags just parsed instead of resetting them to
	   				// defaults.
	   				if(torchEnabled){
	   					out.write("Torches=on");
	   				}
	   				else{
	   					out.write("Torches=off");
	   				}
	   				out.newLine();
	   				if(glowstoneEnabled){
	   					out.write("Glowstone=on");
	   				}
	   				else{
	   					out.write("Glowstone=off");
	   				}
	   				out.newLine();
	   				out.write("GlowstoneAlternateMaterial=GLASS");
	   				
	   				out.close();
	   			}
	   			else{
	   				// For example, "GlowstoneAlternateMaterial=GLASS" yields "GLASS".
	   				String strippedMaterial = material.split("=")[1];
	   				glowstoneAlternate = Material.getMaterial(strippedMaterial);
	   			}
	   			String nether = in.readLine();
	   			if(nether == null){
	   				//need to write new values
	   		    	BufferedWriter out = new BufferedWriter(new FileWriter(configFile));
	
	   				if(torchEnabled){
	   					out.write("Torches=on");
	   				}
	   				else{
	   					out.write("Torches=off");
	   				}
	   				out.newLine();
	   				if(glowstoneEnabled){
	   					out.write("Glowstone=on");
	   				}
	   				else{
	   					out.write("Glowstone=off");
	   				}
	   				out.newLine();
	   				// Writes back the material already held, so a value read from a three-line
	   				// file survives the rewrite.
	   				out.write("GlowstoneAlternateMaterial="+glowstoneAlternate.toString());
	   				out.newLine();
	   				out.write("NetherFire=off");
	   				
	   				out.close();
	   			}
	   			else{
	   				// Same rule as the torch line: only "on", in any case, enables it.
	   				if(nether.split("=")[1].equalsIgnoreCase("on")){
	   					netherrackEnabled = true;
	   				}else{
	   					netherrackEnabled = false;
	   				}
	   			}
	   			String pumpkins = in.readLine();
	   			if(pumpkins == null){
	   				//need to write new values
	   		    	BufferedWriter out = new BufferedWriter(new FileWriter(configFile, true));
	
	   				// the file so far ends without a line end
	   				out.newLine();
	   				out.write("Jack-O-Lanterns=off");
	   				out.newLine();
	   				out.write("Jack-O-LanternAlternateMaterial=PUMPKIN");
	   				pumpkinsEnabled = false;
	   				out.close();
	   			}
	   			else {
	   				
	   				if(pumpkins.split("=")[1].equalsIgnoreCase("on")){
	   					pumpkinsEnabled = true;
	   				}else{
	   					pumpkinsEnabled = false;
	   				}
	   				// The pumpkin material is read as the line right after Jack-O-Lanterns; a
	   				// missing sixth line keeps the default material.
	   				String pumpkinMaterial = in.readLine();
	   				if(pumpkinMaterial != null){
	   					pumpkinAlternate = Material.getMaterial(pumpkinMaterial.split("=")[1]);
	   				}
	   				
	   			}
	   			
	   			in.close();
	   		} catch (Exception e) {
	   			e.printStackTrace();
	   			
	   		}
    	}

	}


	
	/**
	 * Returns the stored flag, or false for a player who was never set.
	 */
	public boolean isDebugging(final Player player)
	{
		if (debugees.containsKey(player))
		{
			return debugees.get(player);
		} else
		{
			return false;
		}
	}

	/**
	 * A later call for the same player overwrites the earlier value.
	 */
	public void setDebugging(final Player player, final boolean value)
	{
		debugees.put(player, value);
	}
}
