package ar.com.talmebex.DungeonBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;

import net.nunnerycode.bukkit.mythicdrops.MythicDrops;
import net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. The tasks read md, random and config through the static instance.
 */
public class DungeonBridge extends JavaPlugin {

	public MythicDrops md;
	public Random random;
	public FileConfiguration config;
	public List<String> mdtiers = new ArrayList<String>();

	/**
	 * This is assigned first in onEnable. The tasks dereference it, so they must not run before
	 * onEnable has completed.
	 */
	public static DungeonBridge instance;

	private MythicDrops checkMythicDrops() {
		// checks if MythicDrops is loaded

		Plugin plugin = this.getServer().getPluginManager().getPlugin("MythicDrops");
		// The instanceof check also rejects a plugin registered under that name with a different
		// class.
		if (plugin == null || !(plugin instanceof MythicDrops)) {
			return null;
		}
		return (MythicDrops) plugin;
	}

	public void log(String message) {

		this.getServer().getLogger().log(Level.INFO, "[DungeonBridge] " + message);
	}

	/**
	 * Returns MythicDrops tier display names. The list is empty when the tier manager is null or
	 * has no tiers.
	 */
	private List<String> getMDTiers() {
		// Gather list of Tiers from MythicDrops
		Set<Tier> rtiers = new HashSet<Tier>();
		List<String> listOfStrings = new ArrayList<String>();

		if (md.getTierManager() != null) {
			rtiers = md.getTierManager().getTiers();
			if (!rtiers.isEmpty()) {
				for (Tier tier : rtiers) {
					if (tier.getTierDisplayName() != null
						&& !tier.getTierDisplayName().equals(null))
						listOfStrings.add(tier.getTierDisplayName());
				}
			} else {
				log("No tiers available?");
			}
		} else {
			log("Could not connect to MythicDrops, need update perhaps?");
		}

		// LinkedHashSet drops duplicate display names and keeps the order they were first seen.
		// That order follows the tier set's iteration and can differ between runs.
		List<String> cri = new ArrayList<String>(new LinkedHashSet<String>(listOfStrings));
		if (config.getBoolean("Debug"))
			log("Retrieved tiers from MythicDrops: " + cri);
		return cri;
	}

	/**
	 * Removes configured tier names not found in mdtiers. If the key is missing or is not a list,
	 * every MythicDrops tier is written instead.
	 */
	private void getConfigTiers(World world) {
		// Check if selected tiers in config are still available as per MythicDrops.. if not,
		// remove them.

		List<String> cstiers = new ArrayList<String>();

		if (getConfig().contains("Worlds." + world.getName() + ".ChestFill.Tiers")
			&& (getConfig().isList("Worlds." + world.getName() + ".ChestFill.Tiers") == true)) {
			// Retrieve existing tiers
			cstiers = getConfig().getStringList("Worlds." + world.getName() + ".ChestFill.Tiers");
			if (config.getBoolean("Debug"))
				log("Configured Tiers to fill chests for world "
					+ world.getName()
					+ ": "
					+ getConfig().get("Worlds." + world.getName() + ".ChestFill.Tiers").toString());
			// The explicit Iterator allows removal during the loop, which a for-each over cstiers
			// would reject with ConcurrentModificationException.
			for (Iterator<String> ittier = cstiers.iterator(); ittier.hasNext();) {
				boolean found = false;
				String tier = ittier.next();
				for (String stier : instance.mdtiers) {
					if (tier.equals(stier))
						found = true;
				}
				if (!found) {
					ittier.remove();
					if (config.getBoolean("Debug"))
						log("Removed "
							+ tier
							+ " from possible chestfill as it is not available from MythicDrops");
					found = false;
				}
			}
			config.set("Worlds." + world.getName() + ".ChestFill.Tiers", cstiers);
		} else {
			// No tiers configured yet: default to every tier MythicDrops provides
			cstiers = new ArrayList<String>(new LinkedHashSet<String>(instance.mdtiers));
		}

		getConfig().set("Worlds." + world.getName() + ".ChestFill.Tiers", cstiers);
		SaveReload();
	}

	public void onDisable() {
		log("Disabled.");
	}

	private void SaveReload() {
		// Save the config and force to reload the configuration file with the selected options.
		instance.saveConfig();
		instance.getConfig();
	}

	/**
	 * Writes defaults for the global flags, then checks each loaded world's section and tier list.
	 */
	public void CheckConfig() {
		if (!config.isBoolean("Debug")) {
			config.set("Debug", false);
			SaveReload();
		}
		if (!config.isBoolean("ShowChestsLoc")) {
			config.set("ShowChestsLoc", false);
			SaveReload();
		}

		if (getServer().getWorlds() != null) {
			List<World> worlds = getServer().getWorlds();
			if (!config.isConfigurationSection("Worlds"))
				config.createSection("Worlds");
			for (World world : worlds) {
				if (getConfig().getBoolean("Debug"))
					log("Checking config for world: " + world.getName());
				if (!config.isConfigurationSection("Worlds." + world.getName()))
					config.createSection("Worlds." + world.getName());
				checkWorldConfig(world);
				getConfigTiers(world);
				SaveReload();
			}
		}
	}

	public void checkWorldConfig(World world) {
		// Warn about old top-level directives
		if (config.contains("Chestfill"))
			log("Please note that the configuration file have some old directives");

		// Make sure we have already created the necessary config directives.
		if (!config.isBoolean("Worlds." + world.getName() + ".Enable")) {
			config.set("Worlds." + world.getName() + ".Enable", false);
			if (getConfig().getBoolean("Debug"))
				log("World: " + world.getName() + " Missing Enable, adding as false");
			SaveReload();
		} else {
			if (getConfig().getBoolean("Debug"))
				log("World: DB " + world.getName() + " is "
					+ getConfig().getBoolean("Worlds." + world.getName() + ".Enable"));
		}

		if (!config.contains("Worlds." + world.getName() + ".ChestFill")) {
			config.createSection("Worlds." + world.getName() + ".ChestFill");
			SaveReload();
		}

		if (!config.isBoolean("Worlds." + world.getName() + ".ChestFill.ChooseTiers")) {
			config.set("Worlds." + world.getName() + ".ChestFill.ChooseTiers", false);
			SaveReload();
		}
		if (!config.isInt("Worlds." + world.getName() + ".ChestFill.MinItems")) {
			config.set("Worlds." + world.getName() + ".ChestFill.MinItems", 0);
			SaveReload();
		}
		// This runs before MaxItems receives its default, so a missing MaxItems counts as that
		// default of 3: MinItems 2 stays, and MinItems 5 becomes 3.
		if (config.getInt("Worlds." + world.getName() + ".ChestFill.MaxItems", 3) < config
			.getInt("Worlds." + world.getName() + ".ChestFill.MinItems")) {
			config.set("Worlds." + world.getName() + ".ChestFill.MinItems",
				config.getInt("Worlds." + world.getName() + ".ChestFill.MaxItems", 3));
		}
		if (!config.isInt("Worlds." + world.getName() + ".ChestFill.MaxItems")) {
			config.set("Worlds." + world.getName() + ".ChestFill.MaxItems", 3);
			SaveReload();
		}

		if (getConfig().getBoolean("Debug")) {
			instance.log("World: " + world.getName());
		}
		if (getConfig().getBoolean("Debug")) {
			instance.log("Min items per chest: "
				+ config.getInt("Worlds." + world.getName() + ".ChestFill.MinItems"));
		}
		if (getConfig().getBoolean("Debug")) {
			instance.log("Max items per chest: "
				+ config.getInt("Worlds." + world.getName() + ".ChestFill.MaxItems"));
		}
		// The default of 50 gives a fill rate of 50 in 101 per chest, since the chunk task draws
		// from 0 to 100.
		if (!config.contains("Worlds." + world.getName() + ".ChestFill.Chance")
			|| !config.isInt("Worlds." + world.getName() + ".ChestFill.Chance")) {
			getConfig().set("Worlds." + world.getName() + ".ChestFill.Chance", 50);
			SaveReload();
		}
	}

	@Override
	public void onEnable() {

		// Save a global reference for our plugin
		instance = this;

		// Check to see if we have MythicDrops running, if no, disable (no point)
		md = checkMythicDrops();
		if (md == null) {
			log("MythicDrops not found. Plugin isn't going to load, there's no point");
			// Returning here keeps md null from reaching tier lookup or the listeners.
			this.getServer().getPluginManager().disablePlugin(this);
			return;
		} else {
			log("MythicDrops found. Cool!");
		}

		// Make our folder if it doesn't exist
		this.getDataFolder().mkdir();

		// Retrieve Config instance
		config = getConfig();

		if (getConfig().getBoolean("Debug"))
			log("Enabling debug output");

		// This must run before CheckConfig, which prunes each world's Tiers against this list. An
		// empty result would empty every configured tier list.
		mdtiers = getMDTiers();

		// Check Configuration file and create the needed options
		CheckConfig();

		// Initiate Random
		random = new Random();

		if (Bukkit.getScheduler() != null) {
			PluginManager pm = getServer().getPluginManager();

			if (pm != null) {
				// Listeners are registered last, after md, config, tiers and random are all set.
				pm.registerEvents(new DBWCPListener(), instance);
				pm.registerEvents(new DBNWListener(), instance);
			}

		}

	}

}
