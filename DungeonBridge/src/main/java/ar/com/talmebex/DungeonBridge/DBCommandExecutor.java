/*
 * Handles the plugin command. reload re-reads the main and generator configs and refreshes the
 * state derived from them. refillchest <name> looks through the chest entries in ChestsConfig for
 * every loaded world and refills each chest whose Name matches by its chest type. Any other input
 * returns false.
 */
package ar.com.talmebex.DungeonBridge;

import ar.com.talmebex.DungeonBridge.chestapi.ChestAPI;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * <p>
 * DungeonBridge CommandExecutor class.
 * </p>
 *
 */

public class DBCommandExecutor implements CommandExecutor {

	private DungeonBridge plugin = DungeonBridge.plugin;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		boolean retval = false;

		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("reload")) {
				this.ReloadConfig();
				retval = true;
			} else if (args.length == 2 && args[0].equalsIgnoreCase("refillchest")) {
				String chestloc = args[1];

				if (this.RefillNamedChest(chestloc) < 0) {
					sender.sendMessage("No ChestType found for chest " + chestloc );
				}
				else {
					sender.sendMessage("Chest " + chestloc + " refilled");
				}
				retval = true;
			}
		}
		return retval;
	}

	private int RefillNamedChest (String name) {
		List<World> worlds = plugin.getServer().getWorlds();
		// Stays -1 when no entry's Name matches, ignoring case; with several matches, the last
		// fill's result is returned.
		int found = -1;

		for (World world : worlds) {
			if (plugin.ChestsConfig.isConfigurationSection("Worlds." + world.getName())) {
				// Keys under Worlds.<world> are block coordinates written as x,y,z, which
				// checkblock turns back into a block.
				for (String chest : plugin.ChestsConfig.getConfigurationSection("Worlds." + world.getName()).getKeys(false)){
					if (name.equalsIgnoreCase(plugin.ChestsConfig.getString("Worlds." + world.getName() + "." + chest + ".Name"))) {
						Block block = this.checkblock(world, chest);
						ChestAPI chestapi = new ChestAPI(plugin);
						chestapi.setChestBlock(block);
						found = chestapi.FillChestType();
					}
				}
			}
		}
		return found;
	}
	private Block checkblock(World world, String loc) {
		String[] coords = loc.split(",");
		int x = Integer.parseInt(coords[0]);
		int y = Integer.parseInt(coords[1]);
		int z = Integer.parseInt(coords[2]);

		Location wloc = new Location(world, x, y, z);

		// The chunk is loaded first so the returned block can be filled even when its chunk was
		// unloaded; a non-integer coordinate makes Integer.parseInt throw.
		if (!wloc.getChunk().isLoaded()) {
			wloc.getChunk().load();
		}
		return wloc.getBlock();
	}
	private void ReloadConfig() {

		plugin.reloadConfig();

		// Configs and tier lists are refreshed only for generators whose plugin is loaded, before
		// CheckConfig and DisplayConfig run against them.
		if (plugin.md != null) {
			plugin.MDconfig = plugin.CMgr.getMDConfig();
			plugin.mdtiers = plugin.getMDTiers();
		}
		if (plugin.dd != null) {
			plugin.DDconfig = plugin.CMgr.getDDConfig();
			plugin.ddtiers = plugin.getDDTiers();
		}
		plugin.CMgr.CheckConfig();
		plugin.getMDCustoms();

		plugin.CMgr.DisplayConfig();

		if (plugin.RegenOn) {
			plugin.debug("Config for chest Regen is set");
		}

		if (plugin.RegenOn) {
			plugin.debug("Conditions for chest Regen met");
		}

		if (plugin.RegenOn || plugin.WRegenOn) {
			plugin.getCRFDB();
		}
	}

}
