/*
 * Handles FillChestEvent. It checks that the block is a chest and makes sure a config entry exists
 * under Chests.<name>. It then fills the chest through ChestAPI once from each loaded drop
 * plug-in's config. The counts returned by ChestAPI.FilledChest are summed, and a total of zero is
 * logged.
 */
package ar.com.talmebex.DungeonBridge;

import ar.com.talmebex.DungeonBridge.chestapi.ChestAPI;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class FillChestEventListener implements Listener {
	DungeonBridge plugin = DungeonBridge.plugin;
	Chest chest;

	/**
	 * MONITOR priority runs after all other handlers of the event.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void FillChestEventhandler(FillChestEvent event) {
		ChestAPI chestapi = new ChestAPI(plugin);

		// Declare variables
		String name = event.getName();
		int filled = 0;
		
		plugin.debug("Recieved event for chest named " +name + "from " + event.getClass().getSimpleName() );
		
		// Check that the block is a chest

		if (event.getChestBlock().getType() != Material.CHEST) {
			plugin.log("Recieved event for named chest: " + name + ", but block passed to event is not a chest!! It's " + event.getChestBlock().getType().toString());
			plugin.log (event.getChestBlock().getType().toString());
			return;
		}
			
		// If configuration does not exists somewhere, create a default one
		
		SearchCreateChest(name);

		chestapi.setName(name);
		chestapi.setChestBlock(event.getChestBlock());
		chestapi.setDestination("Chests");


		// Fill chest from mythic drops

		if (plugin.md != null) {
			chestapi.setConfig(plugin.MDconfig);
			// The DiabloDrops count below is added to this one, so filled covers both passes.
			filled = chestapi.FilledChest("Event request" + event.getEventName());

		}

		// Fill from DiabloDrops

		if (plugin.dd != null) {
			chestapi.setConfig(plugin.DDconfig);
			filled = filled + chestapi.FilledChest("Event request");

		}
		
		// Inform
		
		if (filled == 0) {
			plugin.log ("No fill for " + event.getEventName() + " with " + event.getChestBlock().getLocation().toString());
		}
	}
	
	/**
	 * An entry in either config counts as found. So with name boss and only MDconfig holding
	 * Chests.boss, DDconfig gets no default. Only when neither config has the entry is a default
	 * created in each loaded config.
	 */
	private void SearchCreateChest(String name) {

		boolean found = false;

		if (plugin.md != null)
			if (plugin.MDconfig.contains("Chests." + name))
				found = true;

		if (plugin.dd != null)
			if (plugin.DDconfig.contains("Chests." + name))
				found = true;

		if (!found) {
			plugin.log ("As chest named " + name + " was not found in config, a default configuration is being created for it");
			if (plugin.md != null)
				plugin.CMgr.CreateConfig(plugin.MDconfig, "Chests", name);
			if (plugin.dd != null)
				plugin.CMgr.CreateConfig(plugin.DDconfig, "Chests", name);
		}
	}


}
