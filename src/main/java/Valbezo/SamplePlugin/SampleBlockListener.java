/*
 * Listens for block damage, break, place and redstone events, and swaps light blocks between a lit
 * and an unlit form. It keeps three files, one per kind of light, and each line of a file holds
 * the "x,y,z" of one block. Every handler reads the files again from disk, so the files and the
 * plugin's enable flags and alternate materials are the only state the handlers share. Redstone
 * changes turn listed plain torches into unlit redstone torches and back. They swap glowstone and
 * jack-o-lanterns with the plugin's alternate materials and light or put out fire on netherrack.
 * Break handlers drop entries from the files and restore broken alternate blocks to their lit
 * material. Entries in the lights file are only read or removed here.
 */
package Valbezo.SamplePlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.material.Diode;

/**
 * Each handler starts from the event's block and reaches nearby blocks through fixed arrays of
 * faces. It acts by block type and by whether the block's coordinates are listed in a file.
 */
public class SampleBlockListener extends BlockListener {
    /**
     * Supplies the feature flags torchEnabled, glowstoneEnabled, pumpkinsEnabled and
     * netherrackEnabled, the glowstoneAlternate and pumpkinAlternate materials, and blockListener,
     * which the break handler calls again on itself.
     */
    private final RedstoneLighting plugin;

	/**
	 * A relative path, so it resolves against the server's working directory. A block at x 10, y
	 * 64, z -5 is stored as the line "10,64,-5".
	 */
	private File lightsFile = new File("plugins/RedstoneLighting/lights.rf");
    private File glowstoneFile = new File("plugins/RedstoneLighting/glowstone.rf");
    private File pumkinFile = new File("plugins/RedstoneLighting/pumkins.rf");
    
    public SampleBlockListener(final RedstoneLighting plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true when the lights file holds a line equal to "x,y,z". It reads the whole file
     * each time.
     */
    private boolean checkBlock(int x, int y, int z){
    	File newFile = lightsFile;
		// Creating the file first lets the FileReader open it. If creation fails, the FileReader
		// throws, the catch below prints the error, and the method returns false.
		if(!newFile.exists()){
    		try{ 
    			newFile.createNewFile();
    		}catch(IOException e){
    			e.printStackTrace();
    		}
    	}
    	int coordX = x;
    	int coordY = y;
    	int coordZ = z;
    	try{
    		FileReader fReader = new FileReader(lightsFile);
    		BufferedReader reader = new BufferedReader(fReader);
    		String buffer;
    		boolean remove = false;
    		
    		int totalLines = 0;
    		while ((buffer = reader.readLine()) != null){
    			totalLines++;
    			// For x 3, y 70, z -12 the line must read exactly "3,70,-12". Ignoring case
    			// changes nothing for digits, commas and minus signs.
    			if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
        			remove = true;
        		}
    		}
    		reader.close();
    		
    		if(remove){
    			return true;
    		}
    	}catch(IOException e){
    		System.out.println("IOException error!");
    		e.printStackTrace();
    	}
    	// Reached both when no line matches and after an IOException, so a file that cannot be
    	// read counts as "not listed".
    	return false;
    }
    /**
     * Hitting a listed redstone torch, lit or unlit, turns it into a plain torch. Unlisted torches
     * are left alone.
     */
    public void onBlockDamage(BlockDamageEvent event){
    	Block block = event.getBlock();
    	if((block.getType() == Material.REDSTONE_TORCH_OFF) || (block.getType() == Material.REDSTONE_TORCH_ON)){
        	int coordX = block.getX();
        	int coordY = block.getY();
        	int coordZ = block.getZ();
        	if(checkBlock(coordX,coordY,coordZ)){
        		block.setType(Material.TORCH);
        	}
        }
    }
    /**
     * Runs the torch, glowstone and pumpkin sections in that order, each behind its own flag. A
     * block can match more than one section. For example, breaking a torch also runs the
     * non-glowstone glowstone branch and the non-pumpkin pumpkin branch.
     */
    public void onBlockBreak(BlockBreakEvent event){
        Block block = event.getBlock();
        if(plugin.torchEnabled){
	        // Case one is a torch of any kind being broken: its own entry is removed from the
	        // lights file.
	        if((block.getType() == Material.TORCH) || (block.getType() == Material.REDSTONE_TORCH_OFF) || (block.getType() == Material.REDSTONE_TORCH_ON)){
	        	File newFile = lightsFile;
	    		if(!newFile.exists()){
	        		try{ 
	        			newFile.createNewFile();
	        		}catch(IOException e){
	        			e.printStackTrace();
	        		}
	        	}
	        	int coordX = block.getX();
	        	int coordY = block.getY();
	        	int coordZ = block.getZ();
	        	
	        	try{
	        		FileReader fReader = new FileReader(lightsFile);
	        		BufferedReader reader = new BufferedReader(fReader);
	        		String buffer;
	        		boolean remove = false;
	        		
	        		// totalLines is needed below to size the array that holds the lines that are
	        		// kept.
	        		int totalLines = 0;
	        		while ((buffer = reader.readLine()) != null){
	        			totalLines++;
	        			if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
	            			remove = true;
	            		}
	        		}
	        		reader.close();
	        		
	        		if(remove){
	        			reader = new BufferedReader(new FileReader(lightsFile));
	        			// Sized for the file minus exactly one matching line. The second pass
	        			// copies every line that does not match this block.
	        			String[] buffArray = new String[totalLines-1];
	        			buffer = null;
	        			int i = 0;
	        			while ((buffer = reader.readLine()) != null){
	        				if(!buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
	        					buffArray[i] = buffer;
	    	        			i++;
	        				}
	        			}
	        			reader.close();
	        			
	        			// Opening without append truncates the file, so the writer puts back the
	        			// whole file minus the removed line.
	        			FileWriter fWriter = new FileWriter(lightsFile);
	        			BufferedWriter writer = new BufferedWriter(fWriter);
	        			
	       	      		for (String buff : buffArray) {
	       	      			writer.write(buff);
	       	      			writer.newLine();
	       	      		}
	        			writer.close();
	        		}
	        		else if(block.getType() == Material.REDSTONE_TORCH_ON){
	        			// unlit torches around the block above go back to plain torches
	        			BlockFace[] poweredFaces = { BlockFace.UP };
	        			for (int i1 = 0; i1 < poweredFaces.length; i1++){
	        				Block checkBlock = block.getRelative(poweredFaces[i1]);
	        				BlockFace[] sideFaces = { BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST, BlockFace.UP };
	        				for (int i = 0; i < sideFaces.length; i++){
	        					Block target = checkBlock.getRelative(sideFaces[i]);
	        					// The data byte, which holds the torch's attachment, is read
	        					// before setType and written back after it, so the torch keeps its
	        					// placement when its type changes.
	        					Byte data = target.getData();
	        					fReader = new FileReader(lightsFile);
	        					reader = new BufferedReader(fReader);
	        					totalLines = 0;
	        					while ((buffer = reader.readLine()) != null){
	        						totalLines++;
	        						if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
	        							remove = true;
	        							break;
	        						}
	        					}
	        					reader.close();
	        					// Applies to any unlit redstone torch beside the block above,
	        					// whether or not it is listed.
	        					if(target.getType() == Material.REDSTONE_TORCH_OFF){
	        						target.setType(Material.TORCH);
	        						target.setData(data);
	        					}
	        				}
	        			}
	        		}
	        	}catch(IOException e){
	        		System.out.println("IOException error!");
	        		e.printStackTrace();
	        	}
	        }
	        else{
	        	// Case two is a non-torch block being broken. Each listed torch on its north,
	        	// south, east, west and top faces is turned into a plain torch and removed from
	        	// the lights file.
	        	Block checkBlock;
		        BlockFace[] sideFaces = { BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST, BlockFace.UP };
		        
		        for (int i = 0; i < sideFaces.length; i++)
		        {
		          checkBlock = block.getRelative(sideFaces[i]);
		          
		          if((checkBlock.getType() == Material.TORCH) || (checkBlock.getType() == Material.REDSTONE_TORCH_OFF) || (checkBlock.getType() == Material.REDSTONE_TORCH_ON)){
		        	  int coordX = checkBlock.getX();
		        	  int coordY = checkBlock.getY();
		        	  int coordZ = checkBlock.getZ();
		        	  try{
		        		  FileReader fReader = new FileReader(lightsFile);
		        		  BufferedReader reader = new BufferedReader(fReader);
		        		  String buffer;
		        		  boolean remove = false;
		        		
		        		  int totalLines = 0;
		        		  while ((buffer = reader.readLine()) != null){
		        			  totalLines++;
		        			  if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		        				  remove = true;
		        			  }
		        		  }
		        		  reader.close();
		        		  // The type is set before the file is rewritten, so the block is changed
		        		  // even if the rewrite fails.
		        		  if(remove){
		        			  checkBlock.setType(Material.TORCH);
		            			reader = new BufferedReader(new FileReader(lightsFile));
		            			String[] buffArray = new String[totalLines-1];
		            			buffer = null;
		            			int k = 0;
		            			while ((buffer = reader.readLine()) != null){
		            				if(!buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		            					buffArray[k] = buffer;
		        	        			k++;
		            				}
		            			}
		            			reader.close();
		            			
		            			FileWriter fWriter = new FileWriter(lightsFile);
		            			BufferedWriter writer = new BufferedWriter(fWriter);
		            			
		           	      		for (String buff : buffArray) {
		           	      			writer.write(buff);
		           	      			writer.newLine();
		           	      		}
		            			writer.close();
		        		  }
		        	  }catch(IOException e){
		        		  System.out.println("IOException error!");
		        		  e.printStackTrace();
		        	  }
		          }
		        }
	        }
        }
        // Glowstone section: glowstone that is broken loses its entry, and a broken block that is
        // listed in the glowstone file is restored to glowstone.
        if(plugin.glowstoneEnabled){
        	if(block.getType() == Material.GLOWSTONE){
        		File newFile = glowstoneFile;
        		if(!newFile.exists()){
        			try{ 
	        			newFile.createNewFile();
	        		}catch(IOException e){
	        			e.printStackTrace();
	        		}
        		}
        		int coordX = block.getX();
	    	  	int coordY = block.getY();
	    	  	int coordZ = block.getZ();
	    	  	
        		try{
        			FileReader fReader = new FileReader(glowstoneFile);
        			BufferedReader reader = new BufferedReader(fReader);
        			String buffer;
        			boolean remove = false;
        			
        			int totalLines = 0;
        			while ((buffer = reader.readLine()) != null){
        				totalLines++;
        				if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
	            			remove = true;
	            		}
        			}
        			reader.close();
        			
        			if(remove){
        				reader = new BufferedReader(new FileReader(glowstoneFile));
	        			// Holds every line. Filtering happens when writing, so every line matching
	        			// these coordinates is dropped, duplicates included.
	        			String[] buffArray = new String[totalLines];
	        			buffer = null;
	        			int i = 0;
	        			while ((buffer = reader.readLine()) != null){
	        				buffArray[i] = buffer;
		        			i++;
	        			}
	        			reader.close();
	        			
	        			FileWriter fWriter = new FileWriter(glowstoneFile);
	        			BufferedWriter writer = new BufferedWriter(fWriter);
	        			
	       	      		for (String buff : buffArray) {
	       	      			if(!buff.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		       	      			writer.write(buff);
		       	      			writer.newLine();
	       	      			}
	       	      		}
	        			writer.close();
        			}
        		}catch(IOException e){
        			System.out.println("IOException error!");
        			e.printStackTrace();
        		}
        	}
        	else{
        		// Any non-glowstone block whose coordinates are listed here is taking the place of
        		// glowstone, so breaking it goes to the restore below.
        		File newFile = glowstoneFile;
        		if(!newFile.exists()){
        			try{ 
	        			newFile.createNewFile();
	        		}catch(IOException e){
	        			e.printStackTrace();
	        		}
        		}
        		int coordX = block.getX();
	    	  	int coordY = block.getY();
	    	  	int coordZ = block.getZ();
	    	  	
        		try{
        			FileReader fReader = new FileReader(glowstoneFile);
        			BufferedReader reader = new BufferedReader(fReader);
        			String buffer;
        			boolean remove = false;
        			
        			int totalLines = 0;
        			while ((buffer = reader.readLine()) != null){
        				totalLines++;
        				if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
	            			remove = true;
	            		}
        			}
        			reader.close();
        			
        			if(remove){
        				reader = new BufferedReader(new FileReader(glowstoneFile));
	        			String[] buffArray = new String[totalLines];
	        			buffer = null;
	        			int i = 0;
	        			while ((buffer = reader.readLine()) != null){
	        				buffArray[i] = buffer;
		        			i++;
	        			}
	        			reader.close();
	        			
	        			FileWriter fWriter = new FileWriter(glowstoneFile);
	        			BufferedWriter writer = new BufferedWriter(fWriter);
	        			
	       	      		for (String buff : buffArray) {
	       	      			if(!buff.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		       	      			writer.write(buff);
		       	      			writer.newLine();
	       	      			}
	       	      		}
	       	      		// The break is cancelled, so the block stays in the world and is set back
	       	      		// to glowstone. The handler then runs again with the same event, so the
	       	      		// block is now handled as glowstone. That nested call reads the file while
	       	      		// this writer is still open, and the writer only closes after the call
	       	      		// returns.
	       	      		event.setCancelled(true);
	       	      		block.setType(Material.GLOWSTONE);
	        			plugin.blockListener.onBlockBreak(event);
	        			writer.close();
        			}
        		}catch(IOException e){
        			System.out.println("IOException error!");
        			e.printStackTrace();
        		}
        	}
        }
        // Pumpkin section: the same pattern as glowstone, using the pumpkin file and
        // JACK_O_LANTERN.
        if(plugin.pumpkinsEnabled){
        	if(block.getType() == Material.JACK_O_LANTERN){
        		File newFile = pumkinFile;
        		if(!newFile.exists()){
        			try{ 
	        			newFile.createNewFile();
	        		}catch(IOException e){
	        			e.printStackTrace();
	        		}
        		}
        		int coordX = block.getX();
	    	  	int coordY = block.getY();
	    	  	int coordZ = block.getZ();
	    	  	
        		try{
        			FileReader fReader = new FileReader(pumkinFile);
        			BufferedReader reader = new BufferedReader(fReader);
        			String buffer;
        			boolean remove = false;
        			
        			int totalLines = 0;
        			while ((buffer = reader.readLine()) != null){
        				totalLines++;
        				if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
	            			remove = true;
	            		}
        			}
        			reader.close();
        			
        			if(remove){
        				reader = new BufferedReader(new FileReader(pumkinFile));
	        			// Holds every line, so the filter below drops every line matching the
	        			// broken lantern's coordinates.
	        			String[] buffArray = new String[totalLines];
	        			buffer = null;
	        			int i = 0;
	        			while ((buffer = reader.readLine()) != null){
	        				buffArray[i] = buffer;
		        			i++;
	        			}
	        			reader.close();
	        			
	        			FileWriter fWriter = new FileWriter(pumkinFile);
	        			BufferedWriter writer = new BufferedWriter(fWriter);
	        			
	       	      		for (String buff : buffArray) {
	       	      			if(!buff.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		       	      			writer.write(buff);
		       	      			writer.newLine();
	       	      			}
	       	      		}
	        			writer.close();
        			}
        		}catch(IOException e){
        			System.out.println("IOException error!");
        			e.printStackTrace();
        		}
        	}
        	else{
        		File newFile = pumkinFile;
        		if(!newFile.exists()){
        			try{ 
	        			newFile.createNewFile();
	        		}catch(IOException e){
	        			e.printStackTrace();
	        		}
        		}
        		int coordX = block.getX();
	    	  	int coordY = block.getY();
	    	  	int coordZ = block.getZ();
	    	  	
        		try{
        			FileReader fReader = new FileReader(pumkinFile);
        			BufferedReader reader = new BufferedReader(fReader);
        			String buffer;
        			boolean remove = false;
        			
        			int totalLines = 0;
        			while ((buffer = reader.readLine()) != null){
        				totalLines++;
        				if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
	            			remove = true;
	            		}
        			}
        			reader.close();
        			
        			if(remove){
        				reader = new BufferedReader(new FileReader(pumkinFile));
	        			// Holds every line, so the filter below drops every line matching this
	        			// block's coordinates.
	        			String[] buffArray = new String[totalLines];
	        			buffer = null;
	        			int i = 0;
	        			while ((buffer = reader.readLine()) != null){
	        				buffArray[i] = buffer;
		        			i++;
	        			}
	        			reader.close();
	        			
	        			FileWriter fWriter = new FileWriter(pumkinFile);
	        			BufferedWriter writer = new BufferedWriter(fWriter);
	        			
	       	      		for (String buff : buffArray) {
	       	      			if(!buff.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		       	      			writer.write(buff);
		       	      			writer.newLine();
	       	      			}
	       	      		}
	       	      		// As with glowstone, the break is cancelled, the block becomes a
	       	      		// jack-o-lantern again, and the handler runs again before the writer
	       	      		// closes.
	       	      		event.setCancelled(true);
	       	      		block.setType(Material.JACK_O_LANTERN);
	        			plugin.blockListener.onBlockBreak(event);
	        			writer.close();
        			}
        		}catch(IOException e){
        			System.out.println("IOException error!");
        			e.printStackTrace();
        		}
        	}
        }
    }
    /**
     * Placing a lit redstone torch looks at the block above it. Any plain torch on that block's
     * north, south, east, west or top face becomes an unlit redstone torch with its data kept.
     */
    public void onBlockPlace(BlockPlaceEvent event){
    	Block block = event.getBlock();
    	if((plugin.torchEnabled) && (block.getType() == Material.REDSTONE_TORCH_ON)){
	    	Block checkBlock;
	        BlockFace[] poweredFaces = { BlockFace.UP };
	        for (int i1 = 0; i1 < poweredFaces.length; i1++)
	        {
	          checkBlock = block.getRelative(poweredFaces[i1]);
	          
	          BlockFace[] sideFaces = { BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST, BlockFace.UP };
			        
	          for (int i = 0; i < sideFaces.length; i++)
	          {
	        	  Block target = checkBlock.getRelative(sideFaces[i]);
	        	  // Read before the type change so the torch's attachment can be restored
	        	  // afterwards.
	        	  Byte data = target.getData();
	        	  File newFile = lightsFile;
		    		if(!newFile.exists()){
		        		try{ 
		        			newFile.createNewFile();
		        		}catch(IOException e){
		        			e.printStackTrace();
		        		}
		        	}
		        	int coordX = target.getX();
		        	int coordY = target.getY();
		        	int coordZ = target.getZ();
		        	boolean remove = false;
		        	try{
		        		FileReader fReader = new FileReader(lightsFile);
		        		BufferedReader reader = new BufferedReader(fReader);
		        		String buffer;
		        		
		        		int totalLines = 0;
		        		while ((buffer = reader.readLine()) != null){
		        			totalLines++;
		        			if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		            			remove = true;
		            			break;
		            		}
		        		}
		        		
		        		reader.close();
		        	}catch(IOException e){
		        		System.out.println("IOException error!");
		        		e.printStackTrace();
		        	}
	        	  // The conversion depends only on the target being a plain torch. The lookup
	        	  // above does not gate it.
	        	  if((target.getType() == Material.TORCH)){
	        		  target.setType(Material.REDSTONE_TORCH_OFF);
	        		  target.setData(data);
	        		  }
	          }
	        }
    	}
    }
    /**
     * Handles redstone changes in four independent sections (torches, glowstone, netherrack,
     * pumpkins). Each section is gated by its flag and by the type of the changing block.
     */
    public void onBlockRedstoneChange(BlockRedstoneEvent event){
    	Block block = event.getBlock();
    	if((plugin.torchEnabled) && ((block.getType() == Material.REDSTONE_WIRE) || (block.getType() == Material.LEVER) || (block.getType() == Material.STONE_BUTTON) || (block.getType() == Material.REDSTONE_TORCH_ON) || (block.getType() == Material.REDSTONE_TORCH_OFF))){
	        BlockFace[] poweredFaces;
	        // A lit redstone torch reaches only upward. Wire picks one axis: north and south when
	        // a wire neighbour lies on that axis, otherwise west and east. Levers, buttons and
	        // unlit torches reach all four sides.
	        if(block.getType() == Material.REDSTONE_TORCH_ON){
	          poweredFaces = new BlockFace[]{ BlockFace.UP };
	        }
	        else if(block.getType() == Material.REDSTONE_WIRE){
	        	if((block.getRelative(BlockFace.NORTH).getType() == Material.REDSTONE_WIRE) || (block.getRelative(BlockFace.SOUTH).getType() == Material.REDSTONE_WIRE)){
		        	poweredFaces = new BlockFace[]{ BlockFace.NORTH, BlockFace.SOUTH };
	        	}
	        	else{
	        		poweredFaces = new BlockFace[]{ BlockFace.WEST, BlockFace.EAST };
	        	}
	        }
	        else{
	        	poweredFaces = new BlockFace[]{ BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST };
	        }
	        Block checkBlock;
	        for (int i = 0; i < poweredFaces.length; i++)
	        {
	        	BlockFace[] stepFaces;
	          checkBlock = block.getRelative(poweredFaces[i]);
	          BlockFace[] sideFaces = { BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST, BlockFace.UP };
	          // step through chained repeaters, at most one step per side face
	          for (int i1 = 0; i1 < sideFaces.length; i1++)
	          {
	          // Follows a repeater one block in a direction taken from its data: 0 goes east, 1
	          // goes south, 2 goes west, and any other value goes north. The loop runs five times,
	          // so a chain of up to five repeaters is followed.
	          if((checkBlock.getType() == Material.DIODE_BLOCK_OFF) || (checkBlock.getType() == Material.DIODE_BLOCK_ON) || (checkBlock.getType() == Material.DIODE)){
	        	  	if(checkBlock.getData() == 0){
	        	  		stepFaces = new BlockFace[]{ BlockFace.EAST };
	        	  	}
	        	  	else if(checkBlock.getData() == 1){
		        		stepFaces = new BlockFace[]{ BlockFace.SOUTH };
		            }
		        	else if(checkBlock.getData() == 2){
		        		stepFaces = new BlockFace[]{ BlockFace.WEST };
		            }
		            else{
		            	stepFaces = new BlockFace[]{ BlockFace.NORTH };
		            }
	        	  	checkBlock = checkBlock.getRelative(stepFaces[0]);
	          }
	          }
	          // Each neighbour of the reached block on the north, south, east, west and top faces
	          // is looked up in the lights file. Only listed targets are changed below.
	          for (int i1 = 0; i1 < sideFaces.length; i1++)
	          {
	        	  Block target = checkBlock.getRelative(sideFaces[i1]);
	        	  Byte data = target.getData();
	        	  File newFile = lightsFile;
		    		if(!newFile.exists()){
		        		try{ 
		        			newFile.createNewFile();
		        		}catch(IOException e){
		        			e.printStackTrace();
		        		}
		        	}
		        	int coordX = target.getX();
		        	int coordY = target.getY();
		        	int coordZ = target.getZ();
		        	boolean remove = false;
		        	try{
		        		FileReader fReader = new FileReader(lightsFile);
		        		BufferedReader reader = new BufferedReader(fReader);
		        		String buffer;
		        		
		        		int totalLines = 0;
		        		while ((buffer = reader.readLine()) != null){
		        			totalLines++;
		        			if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		            			remove = true;
		            			break;
		            		}
		        		}
		        		
		        		reader.close();
		        	}catch(IOException e){
		        		System.out.println("IOException error!");
		        		e.printStackTrace();
		        	}
	        	  // When current rises, a listed plain torch becomes an unlit redstone torch. When
	        	  // current drops to 0, a listed unlit redstone torch becomes a plain torch again.
	        	  // The data byte is restored each time.
	        	  if(event.getNewCurrent() > 0){
		        	  if((target.getType() == Material.TORCH) && (remove)){
		        		  target.setType(Material.REDSTONE_TORCH_OFF);
		        		  target.setData(data);
		        	  }
	        	  }
	        	  else{
		        	  if((target.getType() == Material.REDSTONE_TORCH_OFF) && (remove)){
		        		  target.setType(Material.TORCH);
		        		  target.setData(data);
		        	  }
	        	  }
				  // When the reached block is wire, this overrides the step above for any listed
				  // target, whatever its type. For example, with old current 15 and new current 0,
				  // the step above turns a listed unlit torch into a torch, and this turns it back
				  // into REDSTONE_TORCH_OFF. No data byte is restored here.
				  if((checkBlock.getType() == Material.REDSTONE_WIRE) && (remove)){
					  if(event.getOldCurrent() > event.getNewCurrent()){
						  target.setType(Material.REDSTONE_TORCH_OFF);
					  }else{
						  target.setType(Material.TORCH);
					  }
				  }
	          }
	        }
    	}
    	// Glowstone lights up when powered. Wire reaches four sides, a torch reaches upward, and a
    	// repeater reaches the block it faces.
    	if((plugin.glowstoneEnabled) && ((block.getType() == Material.REDSTONE_WIRE) || (block.getType() == Material.DIODE_BLOCK_ON) || (block.getType() == Material.DIODE_BLOCK_OFF) || (block.getType() == Material.REDSTONE_TORCH_OFF) || (block.getType() == Material.REDSTONE_TORCH_ON))){
	    	BlockFace[] poweredFaces = null;
	    	if(block.getType() == Material.REDSTONE_WIRE){
	    		poweredFaces = new BlockFace[]{ BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST };
	    	}
	    	else if(block.getType() == Material.REDSTONE_TORCH_OFF || block.getType() == Material.REDSTONE_TORCH_ON){
	    		poweredFaces = new BlockFace[]{ BlockFace.UP };
	    	}
	    	else{
	    		// a repeater reaches the one block it faces
	    		poweredFaces = new BlockFace[]{ ((Diode)block.getState().getData()).getFacing() };
	    	}
	    	// Created up front because both branches below open this file.
	    	File newFile = glowstoneFile;
    		if(!newFile.exists()){
        		try{ 
        			newFile.createNewFile();
        		}catch(IOException e){
        			e.printStackTrace();
        		}
        	}
	    	Block target;
	        for (int i = 0; i < poweredFaces.length; i++)
	        {
	        	target = block.getRelative(poweredFaces[i]);
	        	// A repeater in the way is skipped one block in its facing direction, so the block
	        	// it feeds becomes the target.
	        	if(target.getType() == Material.DIODE_BLOCK_ON || target.getType() == Material.DIODE_BLOCK_OFF){
	        		Diode diode = (Diode)target.getState().getData();
		        	target = target.getRelative(diode.getFacing());
	        	}
	        	int coordX = target.getX();
	        	int coordY = target.getY();
	        	int coordZ = target.getZ();
				// A powered block of the alternate material turns back into glowstone only if its
				// coordinates are listed. Other blocks of that material are left alone.
				if(target.isBlockPowered()){
					if(target.getType() == this.plugin.glowstoneAlternate){
						try{
		        			FileReader fReader = new FileReader(glowstoneFile);
		        			BufferedReader reader = new BufferedReader(fReader);
		        			String buffer;
		        			while ((buffer = reader.readLine()) != null){
		        				if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		        					target.setType(Material.GLOWSTONE);
		        					break;
		        				}
		        			}
		        			reader.close();
		        		}catch(IOException e){
		        			System.out.println("IOException error!");
		        			e.printStackTrace();
		        		}
					}
				}
				else{
					// Unpowered glowstone becomes the alternate material and is recorded, so it
					// can be restored later.
					if((!(target.isBlockPowered())) && (target.getType() == Material.GLOWSTONE)){
						target.setType(this.plugin.glowstoneAlternate);
						int totalLines = 0;
						boolean add = true;
						String AddBuffer = "";
						try{
		        			FileReader fReader = new FileReader(glowstoneFile);
		        			BufferedReader reader = new BufferedReader(fReader);
		        			String buffer = null;
		        			// add stays true on an empty file or when no line matches. A match
		        			// clears it and stops the scan.
		        			while ((buffer = reader.readLine()) != null){
		        				totalLines++;
		        				if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
	        						add = false;
	        						break;
	        					}else{
	        						add = true;
	        					}
		        			}
		        			reader.close();
        					if(add){
        						AddBuffer = String.valueOf(coordX) + "," + coordY + "," + coordZ;
        					}
		        			FileWriter fWriter;
		        			// An empty file is opened for overwrite, any other file for append.
		        			// When add is false, nothing is written and the file is left
		        			// unchanged.
		        			if(totalLines == 0){
		        				fWriter = new FileWriter(glowstoneFile);
		        			}else{
		        				fWriter = new FileWriter(glowstoneFile, true);
		        			}
		        			BufferedWriter writer = new BufferedWriter(fWriter);
		        			if(add){
		        				writer.write(AddBuffer);
		        				writer.newLine();
		        			}
		        			writer.close(); 
		        		}catch(IOException e){
		        			System.out.println("IOException error!");
		        			e.printStackTrace();
		        		}
					}
				}
	        }
    	}
    
    	// Netherrack works the other way round from glowstone: when unpowered it gets fire on the
    	// air above it, and when powered that fire is put out. Nothing is written to a file. The
    	// source can only be wire or a torch, so the face array is always set.
    	if((plugin.netherrackEnabled) && ((block.getType() == Material.REDSTONE_WIRE) || (block.getType() == Material.REDSTONE_TORCH_OFF) || (block.getType() == Material.REDSTONE_TORCH_ON))){
	    	BlockFace[] poweredFaces = null;
	    	if(block.getType() == Material.REDSTONE_WIRE){
	    		poweredFaces = new BlockFace[]{ BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST };
	    	}
	    	else if(block.getType() == Material.REDSTONE_TORCH_OFF || block.getType() == Material.REDSTONE_TORCH_ON){
	    		poweredFaces = new BlockFace[]{ BlockFace.UP };
	    	}
	    	Block target;
	        for (int i = 0; i < poweredFaces.length; i++)
	        {
	        	target = block.getRelative(poweredFaces[i]);
	        	if(target.getType() == Material.DIODE_BLOCK_ON || target.getType() == Material.DIODE_BLOCK_OFF){
	        		Diode diode = (Diode)target.getState().getData();
		        	target = target.getRelative(diode.getFacing());
	        	}
	        	int coordX = target.getX();
	        	int coordY = target.getY();
	        	int coordZ = target.getZ();
				if(!(target.isBlockPowered())){
					// Fire is only placed on air, so a block above the netherrack is never
					// replaced.
					if((target.getType() == Material.NETHERRACK) && (target.getRelative(BlockFace.UP).getType() == Material.AIR)){
						target.getRelative(BlockFace.UP).setType(Material.FIRE);
					}
				}
				else{
					if((target.getType() == Material.NETHERRACK) && (target.getRelative(BlockFace.UP).getType() == Material.FIRE)){
						target.getRelative(BlockFace.UP).setType(Material.AIR);
					}
				}
	        }
    	}
        
    	// Pumpkins also work the other way round from glowstone: a jack-o-lantern turns off while
    	// powered and comes back when unpowered. The faces are chosen as in the glowstone section.
    	if((plugin.pumpkinsEnabled) && ((block.getType() == Material.REDSTONE_WIRE) || (block.getType() == Material.DIODE_BLOCK_ON) || (block.getType() == Material.DIODE_BLOCK_OFF) || (block.getType() == Material.REDSTONE_TORCH_OFF) || (block.getType() == Material.REDSTONE_TORCH_ON))){
	    	BlockFace[] poweredFaces = null;
	    	if(block.getType() == Material.REDSTONE_WIRE){
	    		poweredFaces = new BlockFace[]{ BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST };
	    	}
	    	else if(block.getType() == Material.REDSTONE_TORCH_OFF || block.getType() == Material.REDSTONE_TORCH_ON){
	    		poweredFaces = new BlockFace[]{ BlockFace.UP };
	    	}
	    	else{
	    		// a repeater reaches the one block it faces
	    		poweredFaces = new BlockFace[]{ ((Diode)block.getState().getData()).getFacing() };
	    	}
	    	// Created up front because both branches below open this file.
	    	File newFile = pumkinFile;
    		if(!newFile.exists()){
        		try{ 
        			newFile.createNewFile();
        		}catch(IOException e){
        			e.printStackTrace();
        		}
        	}
	    	Block target;
	        for (int i = 0; i < poweredFaces.length; i++)
	        {
	        	target = block.getRelative(poweredFaces[i]);
	        	if(target.getType() == Material.DIODE_BLOCK_ON || target.getType() == Material.DIODE_BLOCK_OFF){
	        		Diode diode = (Diode)target.getState().getData();
		        	target = target.getRelative(diode.getFacing());
	        	}
	        	int coordX = target.getX();
	        	int coordY = target.getY();
	        	int coordZ = target.getZ();
				// An unpowered block of the alternate material turns back into a jack-o-lantern
				// only if it is listed in the pumpkin file.
				if(!(target.isBlockPowered())){
					if(target.getType() == this.plugin.pumpkinAlternate){
						try{
		        			FileReader fReader = new FileReader(pumkinFile);
		        			BufferedReader reader = new BufferedReader(fReader);
		        			String buffer;
		        			while ((buffer = reader.readLine()) != null){
		        				if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
		        					target.setType(Material.JACK_O_LANTERN);
		        					break;
		        				}
		        			}
		        			reader.close();
		        		}catch(IOException e){
		        			System.out.println("IOException error!");
		        			e.printStackTrace();
		        		}
					}
				}
				else{
					// A powered jack-o-lantern becomes the alternate material, and its coordinates
					// are appended unless already present. An empty file is opened for overwrite
					// rather than append.
					if((target.isBlockPowered()) && (target.getType() == Material.JACK_O_LANTERN)){
						target.setType(this.plugin.pumpkinAlternate);
						int totalLines = 0;
						boolean add = true;
						String AddBuffer = "";
						try{
		        			FileReader fReader = new FileReader(pumkinFile);
		        			BufferedReader reader = new BufferedReader(fReader);
		        			String buffer = null;
		        			// add stays true on an empty file or when no line matches. A match
		        			// clears it and stops the scan.
		        			while ((buffer = reader.readLine()) != null){
		        				totalLines++;
		        				if(buffer.equalsIgnoreCase(String.valueOf(coordX) + "," + coordY + "," + coordZ)){
	        						add = false;
	        						break;
	        					}else{
	        						add = true;
	        					}
		        			}
		        			reader.close();
        					if(add){
        						AddBuffer = String.valueOf(coordX) + "," + coordY + "," + coordZ;
        					}
		        			FileWriter fWriter;
		        			if(totalLines == 0){
		        				fWriter = new FileWriter(pumkinFile);
		        			}else{
		        				fWriter = new FileWriter(pumkinFile, true);
		        			}
		        			BufferedWriter writer = new BufferedWriter(fWriter);
		        			if(add){
		        				writer.write(AddBuffer);
		        				writer.newLine();
		        			}
		        			writer.close(); 
		        		}catch(IOException e){
		        			System.out.println("IOException error!");
		        			e.printStackTrace();
		        		}
					}
				}
	        }
    	}
      } 
}
