/*
 * Handles Dungeon Maze chest-generation events: a random roll against the configured chance
 * decides whether a chest is processed, and a chosen chest is first added to ddcr's blocks map
 * with an empty list when ddcr is enabled, then passed to a DBTask.
 */
package ar.com.talmebex.DungeonBridge;

import com.timvisee.dungeonmaze.event.generation.DMGenerationChestEvent;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class DBListener implements Listener {
	private final DungeonBridge plugin;

	public DBListener(DungeonBridge plugin) {
		this.plugin = plugin;
	}

	public DungeonBridge getPlugin() {
		return plugin;
	}

	@EventHandler
	public void onChestGenerate(DMGenerationChestEvent event) {
		// Default 50 lets rolls 0 to 49 continue: 50 of the 101 possible rolls.
		int chance = plugin.getConfig().getInt("ChestFill.Chance", 50);
		int res = plugin.random.nextInt(101);

		// A chance of 0 or less skips every chest, and even 100 skips a roll of 100.
		if (res >= chance) {
			return;
		}

		Block block = event.getBlock();

		// Register the chest block with ddcr when it is enabled
		if (plugin.ddcr != null && plugin.ddcr.isEnabled()) {
			plugin.ddcr.blocks.put(event.getBlock(), new ArrayList<>());
		}

		Chest chest = (Chest) block.getState();

		// The task runs on the main server thread after a 20-tick delay.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new DBTask(chest), 20);
	}
}
