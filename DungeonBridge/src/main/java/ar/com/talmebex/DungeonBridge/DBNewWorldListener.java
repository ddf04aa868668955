/*
 * When a world is initialized, asks the config manager to check its config if the world has no
 * Worlds entry in the MythicDrops or DiabloDrops config.
 */
package ar.com.talmebex.DungeonBridge;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldInitEvent;

/**
 * <p>
 * DungeonBridge NewWorldListener class.
 * </p>
 *
 */

public class DBNewWorldListener implements Listener {

    DungeonBridge plugin = DungeonBridge.plugin;

    @EventHandler(priority = EventPriority.LOWEST)
    public void onWorldInit(WorldInitEvent event) {
    	boolean inMDconfig = false;
    	boolean inDDconfig = false;

    	if (plugin.md != null && DungeonBridge.plugin.MDconfig.contains("Worlds." + event.getWorld().getName())) {
    		inMDconfig = true;
    	}
    	if (plugin.dd != null && DungeonBridge.plugin.DDconfig.contains("Worlds." + event.getWorld().getName())) {
    		inDDconfig = true;
    	}
    	// A generator that is not loaded leaves its flag false, so with only one generator
    	// present, CheckConfig runs for every world.
    	if (!inMDconfig || !inDDconfig) {
            //If loaded world is missing from either config, check config
            DungeonBridge.plugin.CMgr.CheckConfig();
    		
    	}
     
    }


}
