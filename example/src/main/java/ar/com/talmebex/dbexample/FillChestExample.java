package ar.com.talmebex.dbexample;

import ar.com.talmebex.DungeonBridge.FillChestEvent;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * An example of another plug-in asking DungeonBridge to fill a chest: it fires FillChestEvent for
 * the block at world x y z, with the name of the Chests entry to fill it from.
 */
public class FillChestExample extends JavaPlugin implements CommandExecutor {

	@Override
	public void onEnable() {
		getCommand("fillchest").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length != 5) {
			return false;
		}
		World world = getServer().getWorld(args[0]);
		if (world == null) {
			sender.sendMessage("No world " + args[0]);
			return true;
		}
		getServer().getPluginManager().callEvent(new FillChestEvent(world.getBlockAt(Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), Integer.parseInt(args[3])), args[4]));
		return true;
	}
}
