package ar.com.talmebex.DungeonBridge;

import static ar.com.talmebex.DungeonBridge.DungeonBridge.plugin;

import com.timvisee.dungeonmaze.event.generation.DMGenerationChestEvent;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class DBCListener implements Listener {

	@EventHandler
	public void onChestGenerate(DMGenerationChestEvent event) {
		// The configured chance is compared with a roll of 0..100, as in the chunk task. With Chance
		// 50, rolls 0–49 pass, and Chance 0 never fills.
		final int chance = plugin.getConfig().getInt("Worlds." + event.getWorld().getName()
				+ ".ChestFill.Chance",50);
		int res = plugin.random.nextInt(101);
		if (res >= chance)
			return;

		if (!plugin.getConfig().getBoolean("Worlds." + event.getWorld().getName()
				+ ".Enable"))
			return; // This world is disabled.
		Block block = event.getBlock();
		// The block must hold a chest, because the cast fails on any other block state.
		Chest chest = (Chest) block.getState();
		if(plugin != null) {
		if(chest != null) {
		if(Bukkit.getScheduler() != null)
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new DBTask(chest), 30L); }
		else 
			plugin.log("Erroneous Error! Contact dev");
		} else {
			plugin.log("Erroneous Error! is the plugin loaded properly?");
		}

	}
}
