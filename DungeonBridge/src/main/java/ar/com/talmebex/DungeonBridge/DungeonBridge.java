/*
 * Plug-in entry point, holding the state that the other classes reach through the static plugin
 * field. onEnable finds MythicDrops and DiabloDrops and stops if neither is loaded. It then loads
 * their configs and tier names through ConfigMgr, registers the four listeners and the dbridge
 * command, and opens the chest database when regeneration is on. That database lives in CDB and is
 * written to ChestsDB.db once a minute by a scheduled task, and once more in onDisable. log and
 * debug are the shared output path; debug prints only while the config's Debug flag is true.
 */
package ar.com.talmebex.DungeonBridge;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import net.nunnerycode.bukkit.mythicdrops.MythicDropsPlugin;
import net.nunnerycode.bukkit.mythicdrops.api.MythicDrops;
import net.nunnerycode.bukkit.mythicdrops.items.CustomItemMap;
import net.nunnerycode.bukkit.mythicdrops.tiers.TierMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import standin.ChestRegistry;

import us.deathmarine.diablodrops.DiabloDrops;
import us.deathmarine.diablodrops.tier.Tier;

/* DungeonBridge
 * Dependencies:
 * MythicDrops or DiabloDrops
 * 
 */


public class DungeonBridge extends JavaPlugin {
	/**
	 * Null when MythicDrops is not loaded; onEnable and SaveReload test it before touching
	 * MDconfig.
	 */
	public MythicDropsPlugin md;
	/**
	 * Null when DiabloDrops is not loaded, which also leaves DDconfig null and ddtiers empty.
	 */
	public DiabloDrops dd;
	/**
	 * Another plug-in's chest registry, filled by DBListener when present; nothing looks it up, so
	 * it stays null.
	 */
	public ChestRegistry ddcr;
	public ConfigMgr CMgr;
	public FileConfiguration config;
	public FileConfiguration MDconfig = null;
	public FileConfiguration DDconfig = null;
	public FileConfiguration ChestsConfig = null;
	public Random random;
	public List<String> mdtiers = new ArrayList<String>();
	public List<String> ddtiers = new ArrayList<String>();
	public static DungeonBridge plugin;
	public boolean RegenOn = false;
	public boolean WRegenOn = false;
	/**
	 * Chest database, null until getCRFDB runs.
	 */
	public FileConfiguration CDB = null;
	private File DBFile = null;
	File FD; 

	// Find MythicDrops

	public MythicDropsPlugin checkMythicDrops() {
		Plugin mythicDrops = getServer().getPluginManager().getPlugin("MythicDrops");

		// The instanceof test also rejects a plug-in registered under that name that is not
		// MythicDrops, so the cast below cannot fail.
		if (mythicDrops != null && mythicDrops instanceof MythicDrops) {
			log("MythicDrops found. Cool!");
			return (MythicDropsPlugin) mythicDrops;
		} else {
			log("MythicDrops not found.");
		}	
		return null;
	}

	// Find DiabloDrops

	public DiabloDrops checkDiabloDrops() {
		Plugin diabloDrops = getServer().getPluginManager().getPlugin("DiabloDrops");

		if (diabloDrops != null && diabloDrops instanceof DiabloDrops) {
			log("DiabloDrops found. Cool!");
			return (DiabloDrops) diabloDrops;
		} else {
			log("DiabloDrops not found.");
		}	
		return null;
	}


	// Log to server

	public void log(String message) {
		this.getServer().getLogger().log(Level.INFO, "[DungeonBridge] " + message);
	}

	/*
	 * Log if Debug is set in config
	 */

	public void debug(String message) {
		if (getConfig().getBoolean("Debug")) {
			log("[Debug] " + message);
		}
	}

	  /**
	   * DBFile stays null until getCRFDB runs, so that check keeps a database that was never
	   * opened from being saved.
	   */
	  public void onDisable() {
	    if (plugin.RegenOn || plugin.WRegenOn) {
		    // Dump ChestDB
		    if (plugin.DBFile == null) {
		        return;
		    }
		    plugin.log ("Saving chests DB");
		    try {
		    	plugin.CDB.save(plugin.DBFile);
		    } catch (IOException ex) {
		    	plugin.log ("SEVERE: Could not save config to " + plugin.DBFile + "MSG: " + ex);
		    }
		}
	    log("Disabled.");
	  }
	  
	  /**
	   * Writes the main config to disk and rereads it, then hands each loaded drop plug-in's
	   * config to ConfigMgr before taking it back from there.
	   */
	  public void SaveReload() {
		  saveConfig();
		  config = getConfig();
		    if(md != null) {
		    	CMgr.setMDConfig(MDconfig);
		    	MDconfig = CMgr.getMDConfig();
		    }
		    if (dd != null) {
		    	CMgr.setDDConfig(DDconfig);
		    	DDconfig = CMgr.getDDConfig();
		    }
	  }

	// Enable Plugin

	public void onEnable() {

		// Set first because the listeners constructed below copy DungeonBridge.plugin into a field
		// when they are created.
		plugin = this;
		plugin.md = checkMythicDrops();
		plugin.dd = checkDiabloDrops();

		if (dd == null && md == null) {
			log("You need either MythicDrops or DiabloDrops for this plugin to work");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		this.getDataFolder().mkdir(); // Create plugin folder

		config = getConfig();

		debug("Enabling debug output");

		CMgr = new ConfigMgr(this);

		if (md != null) {
			MDconfig = CMgr.getMDConfig();
			mdtiers = getMDTiers();
		}

		if (dd != null) {
			DDconfig = CMgr.getDDConfig();
			ddtiers = getDDTiers();
		}

		ChestsConfig = CMgr.getChestsConfig();

		CMgr.CheckConfig();

		random = new Random();

		plugin.CMgr.DisplayConfig();

		if (Bukkit.getScheduler() != null) {
			final PluginManager pm = getServer().getPluginManager();
			if (pm != null) {
			    pm.registerEvents(new DBChunkPopulateListener(), plugin);
				pm.registerEvents(new DBOpenedInventoryListener(), plugin);
				pm.registerEvents(new DBNewWorldListener(), plugin);
				pm.registerEvents(new FillChestEventListener(), plugin);
				debug("Registered event listeners");
			}
		}

		this.getCommand("dbridge").setExecutor(new DBCommandExecutor());
		
    	// These flags are read only after ConfigMgr has loaded and checked the configs.
    	if (plugin.RegenOn || plugin.WRegenOn) {
    		getCRFDB();
    	}

	}

	// Get DiabloDrops Tiers

	public List<String> getDDTiers() {

		List<String> listOfStrings = new ArrayList<String>();
		HashSet<Tier> ddtiers = dd.tiers;
		for (Tier temp : ddtiers) {
			if (temp != null && !temp.getName().equals(null)) {
				listOfStrings.add(temp.getDisplayName());
			}
		}

		// Copying through a LinkedHashSet drops repeated names but keeps first-seen order, so
		// [Rare, Common, Rare] becomes [Rare, Common].
		listOfStrings = new ArrayList<String>(
				new LinkedHashSet<String>(listOfStrings));

		debug("Retrieved tiers from DiabloDrops: " + listOfStrings);

		return listOfStrings;

	}

	// Get MythicDrops Tiers

	public List<String> getMDTiers() {

		String ttier;
		List<String> listOfStrings = new ArrayList<String>();
		for (net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier tier : TierMap
				.getInstance().values()) {
			ttier = tier.getDisplayName();
			if (ttier != null && !ttier.equals(null)) {
				listOfStrings.add(tier.getDisplayName());
			}
		}

		listOfStrings = new ArrayList<String>(
				new LinkedHashSet<String>(listOfStrings));

		debug("Retrieved tiers from MythicDrops: " + listOfStrings);

		return listOfStrings;

	}

	// Get MythicDrops Customs

	public CustomItemMap getMDCustoms() {

		String output = "";
		CustomItemMap customItemMap = CustomItemMap.getInstance();
		debug("CustomItems : " + customItemMap.size());

		// Builds a comma list with a trailing ", ". Keys a and b give "a, b, ", which is trimmed
		// below to "a, b"; an empty map leaves "" untouched.
		for (Iterator<String> it = customItemMap.keySet().iterator(); it
				.hasNext();) {
			output += it.next() + ", ";
		}

		// Strip the trailing separator
		if (output.length() >= 2) {
			output = output.substring(0, output.length() - 2);
		}

		plugin.log("[MythicDrops] Retrieved CustomItems: " + output);

		return customItemMap;

	}
	
	/*
	 * Get Chest db
	 */
	public void getCRFDB () {
		
		if (plugin.DBFile == null) {
		    plugin.DBFile = new File(plugin.getDataFolder(), "ChestsDB.db");
		}

		// A missing file gives an empty configuration, so the first run starts with no entries.
		plugin.CDB = YamlConfiguration.loadConfiguration(DBFile);
		plugin.log("Regeneration database initialized");
		
	    /*
	     *  Dump ChestsDB every minute
	     */
	    this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
	        public void run() {
	    	    if (plugin.DBFile == null) {
	    	        return;
	    	    }
	    	    try {
	    	        plugin.CDB.save(plugin.DBFile);
	    	    } catch (IOException ex) {
	    	        plugin.log ("SEVERE: Could not save config to " + plugin.DBFile + "MSG: " + ex);
	    	    }
	        }
	    }, 0L, 60 * 20L);
		
	}

}
