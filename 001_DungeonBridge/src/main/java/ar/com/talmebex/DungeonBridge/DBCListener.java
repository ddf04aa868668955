package ar.com.talmebex.DungeonBridge;

import static ar.com.talmebex.DungeonBridge.DungeonBridge.instance;

import com.timvisee.dungeonmaze.event.generation.DMGenerationChestEvent;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class DBCListener implements Listener {

	@EventHandler
	public void onChestGenerate(DMGenerationChestEvent event) {
		// The configured chance gets one added and is compared with a roll of 0..100. With Chance
		// 50 the limit is 51, so rolls 0–51 pass, which is 52 of 101 outcomes.
		final int chance = instance.getConfig().getInt("Worlds." + event.getWorld().getName()
				+ ".ChestFill.Chance",50) + 1;
		int res = instance.random.nextInt(101);
		if (res > chance)
			return;

		if (!instance.getConfig().getBoolean("Worlds." + event.getWorld().getName()
				+ ".Enable"))
			return; // This world is disabled.
		Block block = event.getBlock();
		// The block must hold a chest, because the cast fails on any other block state.
		Chest chest = (Chest) block.getState();
		if(instance != null) {
		if(chest != null) {
		DBTask dbt = new DBTask(chest);
		if(dbt != null) {
		if(Bukkit.getScheduler() != null)
		Bukkit.getScheduler().scheduleSyncDelayedTask(instance, new DBTask(chest), 30L); } }
		else 
			instance.log("Erroneous Error! Contact dev");
		} else {
			instance.log("Erroneous Error! is the plugin loaded properly?");
		}

	}
}
