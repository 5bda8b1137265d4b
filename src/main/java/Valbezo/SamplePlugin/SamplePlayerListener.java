/*
 * Handles a right-click on a torch while holding redstone, but only when torches are enabled in
 * the config. It cancels the click and appends the torch's coordinates as an "x,y,z" line to
 * plugins/RedstoneLighting/lights.rf. It writes and tells the player only when that exact line is
 * not already in the file.
 */
package Valbezo.SamplePlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;

public class SamplePlayerListener extends PlayerListener {
	private final RedstoneLighting plugin;
	/**
	 * Set by RedstoneLighting.onEnable after construction.
	 */
	World world;
	
	private File lightsFile = new File("plugins/RedstoneLighting/lights.rf");

	public SamplePlayerListener(RedstoneLighting instance) {
		plugin = instance;
	}


	public void onPlayerInteract(PlayerInteractEvent event){
		if(plugin.torchEnabled == false) return;
		Block block = event.getClickedBlock();

		if(event.getAction() == Action.RIGHT_CLICK_BLOCK){
			if(event.hasItem()){
				if(event.getItem().getType() == Material.REDSTONE){
					if(block.getType() == Material.TORCH){
						// Cancelling stops the normal result of the click, so holding redstone on
						// a torch only records it.
						event.setCancelled(true);
						
						//get the position
						int rx = block.getX();
						int ry = block.getY();
						int rz = block.getZ();
						
						// record the torch location in the lights file
						String newRecord = "";
						File f = lightsFile;
						if(!f.exists()){
							try {
								f.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						int count = 0;
						boolean needed = true;
						
						try {
							FileReader read = new FileReader(lightsFile);
							BufferedReader bRead = new BufferedReader(read);
							String record = null;
							while((record = bRead.readLine())!= null){
								count++;
								// skip this location if it is already recorded
								if(record.equalsIgnoreCase(rx+","+ry+","+rz)){
									needed = false;
									break;
								}
								// Each non-matching line sets this back to true, so only the break
								// on a match leaves it false.
								needed = true;
								
							}
							bRead.close();
							if(needed){
								event.getPlayer().sendMessage(ChatColor.GOLD + "Redstone Lighting ENABLED");
								newRecord = rx+","+ry+","+rz;
							}
							// Opened in append mode, so existing records are kept and a new one
							// goes at the end.
							FileWriter write = new FileWriter(lightsFile, true);
							BufferedWriter bWrite = new BufferedWriter(write);
							if(needed){
								bWrite.write(newRecord);
								bWrite.newLine();
							}
							
							bWrite.close();
						} catch (IOException e) {
							System.out.println("IOException error!");
							e.printStackTrace();
						}
						
						
					}
				}
			}
		}
	}
}
