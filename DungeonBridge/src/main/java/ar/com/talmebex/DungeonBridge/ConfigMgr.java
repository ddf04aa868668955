/*
 * Keeps the plugin's YAML settings consistent: the main config plus one file per drop generator
 * (MythicDrops, DiabloDrops) and one for placed chests, all in the plugin data folder. Each getter
 * reloads its file from disk and stamps a "Generator" key in memory, and SaveConfig reads that key
 * to route a config back to its file. CheckConfig is the entry point: it fills defaults in the
 * main config, then loads, repairs and saves each generator file, and only then checks the chests
 * file, since chest checks read the generator configs stored on the plugin. Along the way it sets
 * the plugin's RegenOn and WRegenOn flags, which DisplayConfig later reports.
 */
package ar.com.talmebex.DungeonBridge;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigMgr {
    DungeonBridge plugin;
    /**
     * Plugin data folder, captured once in the constructor; every config file path below is
     * resolved against it.
     */
    File DF;

    private FileConfiguration mdConfig = null;
    /**
     * Stays null until getMDConfig runs, so setMDConfig silently does nothing before the first
     * load.
     */
    private File mdConfigFile = null;

    private FileConfiguration ddConfig = null;
    private File ddConfigFile = null;

    private File chestsConfigFile = null;
    private FileConfiguration chestsConfig = null;


    public ConfigMgr(DungeonBridge instance) {
        plugin = instance;
        DF = instance.getDataFolder();
    }

    /**
     * Rereads MDConfig.yml on every call, so unsaved in-memory changes from an earlier load are
     * dropped, and the returned object replaces the cached field.
     */
    public FileConfiguration getMDConfig() {
        if (mdConfigFile == null) {
            mdConfigFile = new File(DF, "MDConfig.yml");
        }
        mdConfig = YamlConfiguration.loadConfiguration(mdConfigFile);
        
        // The Generator tag exists only in memory until a save writes it; SaveConfig and the
        // generator-specific branches depend on it being exactly "MythicDrops", "DiabloDrops" or
        // "Chests".
        mdConfig.set("Generator", "MythicDrops");
        return mdConfig;
    }

    public FileConfiguration getDDConfig() {
        if (ddConfigFile == null) {
            ddConfigFile = new File(DF, "DDConfig.yml");
        }
        ddConfig = YamlConfiguration.loadConfiguration(ddConfigFile);
        ddConfig.set("Generator", "DiabloDrops");
        return ddConfig;
    }

    public FileConfiguration getChestsConfig() {
        if (chestsConfigFile == null) {
            chestsConfigFile = new File(DF, "ChestsConfig.yml");
        }
        chestsConfig = YamlConfiguration.loadConfiguration(chestsConfigFile);
        chestsConfig.set("Generator", "Chests");
        return chestsConfig;
    }


    /**
     * Writes the given config to the file remembered by getMDConfig; a save failure is only
     * logged, so callers never see the IOException.
     */
    public void setMDConfig(FileConfiguration tmdconfig) {
        if (tmdconfig != null && mdConfigFile != null) {
            try {
                tmdconfig.save(mdConfigFile);
            } catch (IOException ex) {
                plugin.log ("SEVERE: Could not save config to " + mdConfigFile + "MSG: " + ex);
            }
        }
    }

    public void setDDConfig(FileConfiguration tddconfig) {
        if (tddconfig != null && ddConfigFile != null) {
            try {
                tddconfig.save(ddConfigFile);
            } catch (IOException ex) {
                plugin.log ("SEVERE: Could not save config to " + ddConfigFile + "MSG: " + ex);
            }
        }
    }

    public void setChestsConfig(FileConfiguration tchestsconfig) {
        if (tchestsconfig != null && chestsConfigFile != null) {
            try {
                tchestsconfig.save(chestsConfigFile);
            } catch (IOException ex) {
                plugin.log ("SEVERE: Could not save config to " + chestsConfigFile + "MSG: " + ex);
            }
        }
    }



    /**
     * Builds a default entry under type.name (type is "Worlds" or "ChestTypes"), saves it at once
     * through SaveConfig and returns the same object; the config must carry a Generator value, as
     * the getters set it.
     */
    public FileConfiguration CreateConfig(FileConfiguration Dconfig, String type, String name) {
        List<String> mdtiers = plugin.mdtiers;
        List<String> ddtiers = plugin.ddtiers;

        // Ensures the parent section exists before the child path is created under it.
        if (!Dconfig.isConfigurationSection(type)) {
            Dconfig.createSection(type);
        }


        // prepare default section for a new item
        Dconfig.createSection(type + "." + name);
        // Only world entries get Enable and CleanFill here; chest types get their Enable later
        // from CheckChestTypesConfig, which defaults it to true.
        if (type.equals("Worlds")) {
            Dconfig.set(type + "." + name + ".Enable", false);
            Dconfig.set(type + "." + name + ".CleanFill", false);
        }
        if (type.equals("ChestTypes")) {
            Dconfig.set(type + "." + name + ".RefillEvery", 0);
        }
        if (Dconfig.getString("Generator").equals("MythicDrops")) {
            Dconfig.set(type + "." + name + ".ChestFill.CustomItems", false);
        }

        // Defaults of 0 to 3 items satisfy the MinItems <= MaxItems rule that CheckGenericConfig
        // enforces.
        Dconfig.set(type + "." + name + ".ChestFill.MinItems", 0);
        Dconfig.set(type + "." + name + ".ChestFill.MaxItems", 3);
        // Chance is a percentage from 0 to 100: a new chest type fills every time, a new world
        // entry about half the time.
        if (type.equals("ChestTypes")) {
            Dconfig.set(type + "." + name + ".ChestFill.Chance", 100); // always fill Chests of this type by default
        } else {
            Dconfig.set(type + "." + name + ".ChestFill.Chance", 50);
        }
        Dconfig.set(type + "." + name + ".ChestFill.ChooseTiers", false);
        Dconfig.set(type + "." + name + ".ChestFill.CustomItems", false);
        // Any generator other than MythicDrops, including "Chests", gets the DiabloDrops tier list
        // as its default.
        if (Dconfig.getString("Generator").equals("MythicDrops")) { // here we use MDTiers as default do not let the other Generator Tiers to be added
            Dconfig.set(type + "." + name + ".ChestFill.Tiers", mdtiers.toArray());
        } else {
            Dconfig.set(type + "." + name + ".ChestFill.Tiers", ddtiers.toArray());
        }
        // Persisting here means a sample entry reaches disk even if a later step in the caller
        // fails.
        SaveConfig(Dconfig);

        return Dconfig;
    }

    /**
     * Routes by the Generator tag; a config with any other tag is not saved, and one without the
     * tag would fail on the null string.
     */
    private void SaveConfig (FileConfiguration Dconfig) {
        if (Dconfig.getString("Generator").equals("MythicDrops")) {
            setMDConfig(Dconfig);
        } else if (Dconfig.getString("Generator").equals("DiabloDrops")) {
            setDDConfig(Dconfig);
        } else if (Dconfig.getString("Generator").equals("Chests")) {
            setChestsConfig(Dconfig);
        }
    }
    
    /**
     * True when the chest type is defined in at least one loaded generator config; generators
     * whose plugin hook is null are not consulted.
     */
    public boolean searchChestType (String chesttype) {
        boolean found = false;

        if (plugin.dd != null) {
            if (plugin.DDconfig.contains("ChestTypes." + chesttype)) {
                found = true;
            }
        }
        if (plugin.md != null) {
            if (plugin.MDconfig.contains("ChestTypes." + chesttype)) {
                found = true;
            }
        }
        
        return found;
    }
    
    /**
     * Like searchChestType, but requires the type's Enable flag to be true in at least one loaded
     * generator.
     */
    public boolean searchEChestType (String chesttype) {
        boolean found = false;

        if (plugin.dd != null) {
            if (plugin.DDconfig.getBoolean("ChestTypes." + chesttype + ".Enable")) {
                found = true;
            }
        }
        if (plugin.md != null) {
            if (plugin.MDconfig.getBoolean("ChestTypes." + chesttype + ".Enable")) {
                found = true;
            }
        }
        
        return found;
    }
    

    /**
     * Reduces the configured tier list to tiers the generator actually offers; only the
     * MythicDrops and DiabloDrops tags give otiers a list, so it is meant for those two configs.
     */
    private FileConfiguration checkConfiguredTiers(String name, FileConfiguration Dconfig, String type) {
        List<String> otiers = null;
        List<String> cstiers = new ArrayList<>();

        if (Dconfig.getString("Generator").equals("MythicDrops")) {
            otiers = plugin.mdtiers;
        }
        if (Dconfig.getString("Generator").equals("DiabloDrops")) {
            otiers = plugin.ddtiers;
        }

        // With an explicit Tiers list, each entry is matched against the generator's tiers; e.g.
        // configured [Common, Foo] against offered [Common, Rare] leaves [Common].
        if (Dconfig.isList(type + "." + name + ".ChestFill.Tiers")) {
            cstiers = Dconfig.getStringList(type + "." + name + ".ChestFill.Tiers");
            if (type.equals("Worlds") && Dconfig.getBoolean(type + "." + name + ".Enable") && 
              plugin.getConfig().getBoolean("Debug")) {
              if (Dconfig.getBoolean(type + "." + name + ".ChestFill.ChooseTiers"))
                plugin.log("For " + Dconfig.getString("Generator") + ": Configured Tiers to fill chests for world " + name + ": " + Dconfig.get(type + "." + name + ".ChestFill.Tiers").toString()); 
            }

            // drop configured tiers the generator doesn't provide
            for (Iterator<String> ittier = cstiers.iterator(); ittier.hasNext();) {
                // Reset for each configured tier so that a match on an earlier tier does not carry
                // over.
                boolean found = false;
                String tier = ittier.next();
                for (String stier : otiers) {
                    if (tier.equals(stier)) {
                        found = true;
                    }
                }
                // Removing through the iterator keeps the loop valid while the list shrinks.
                if (!found) {
                    ittier.remove();
                    found = false;
                    plugin.debug("Removed " + tier +  " on "  + name + " from possible chestfill as it is not available from " + Dconfig.getString("Generator"));
                }

            }
            Dconfig.set(type + "." + name + ".ChestFill.Tiers", cstiers);
        } else {
            // Without a list, every generator tier is used; the LinkedHashSet drops duplicates
            // while keeping order, so [A, B, A] becomes [A, B].
            cstiers = new ArrayList<>(new LinkedHashSet<>(otiers));
        }

        // An enabled entry that chooses tiers, has none left and does not allow custom items could
        // never fill a chest, so it is switched off.
        if (cstiers.size() == 0 && !Dconfig.getBoolean(type + "." + name + ".ChestFill.CustomItems") && Dconfig.getBoolean(type + "." + name + ".ChestFill.ChooseTiers") && Dconfig.getBoolean(type + "." + name + ".Enable")) {
            plugin.log("There are no configured tiers and customitems is disabled, so there's no need to have DungeonBridge enabled for this (" + name + "). It's now disabled");
            Dconfig.set(type + "." + name + ".Enable", false);
        }
        Dconfig.set(type + "." + name + ".ChestFill.Tiers", cstiers);

        return Dconfig;
    }

    
    /**
     * Must run before DisplayConfig, since it loads the configs that DisplayConfig reads and sets
     * the regen flags it reports.
     */
    public void CheckConfig() {
        plugin.config = plugin.getConfig();
        
        // Writes an explicit false when the key is missing or false, so the option appears in the
        // saved file.
        if (! plugin.config.getBoolean("ShowChestsLoc")) {
            plugin.getConfig().set ("ShowChestsLoc", false);
        } else {
            plugin.log ("Will print the location of every chest filled with cool drops.");
        }

        // Removes the old top-level Chestfill key from the main config; world settings now live in
        // the generator files, as the next warning tells the user.
        if(plugin.config.contains("Chestfill")) {
            plugin.getConfig().set("Chestfill", null);
        }

        if (plugin.config.isConfigurationSection("Worlds")) {
            plugin.log ("Please note that the \"Worlds\" for MythicDrops configuration section was moved to MDConfig.yml, if you want to use the config currently on config.yml, copy all the \"Worlds\" section to MDConfig.yml and restart/reload."); 
        }
        
        if (!plugin.config.contains("WorldFillOnlyNew")) {
            plugin.getConfig().set("WorldFillOnlyNew",true);
        }

        if (plugin.config.getBoolean("Debug") == true) {
            plugin.log("Enabling Debug output");
        }
        
        if (! plugin.config.contains("Refill_WorldChest_on_ChunkReload_only")) {
          plugin.getConfig().set("Refill_WorldChest_on_ChunkReload_only", true);
        }

        // Generator configs are loaded and repaired before the chests config because
        // CheckChestsConfig looks up chest types in plugin.MDconfig and plugin.DDconfig.
        if (plugin.md != null) {
            plugin.MDconfig = getMDConfig();
            plugin.MDconfig = CheckGeneratorConfig(plugin.MDconfig);
            SaveConfig(plugin.MDconfig);
        }
        if (plugin.dd != null) {
            plugin.DDconfig = getDDConfig();
            plugin.DDconfig = CheckGeneratorConfig(plugin.DDconfig);
            SaveConfig(plugin.DDconfig);
        }
        // The chests file is always loaded, even when neither generator hook is present.
        plugin.ChestsConfig = getChestsConfig ();
        plugin.ChestsConfig = CheckChestsConfig(plugin.ChestsConfig);

        plugin.saveConfig();
        SaveConfig(plugin.ChestsConfig);
    }

    /**
     * Repairs every world already listed, then every world loaded on the server, so loaded worlds
     * always end up with an entry; a world in both sets is checked twice, which is harmless
     * because each check only fills missing or bad values.
     */
    public FileConfiguration CheckGeneratorConfig(FileConfiguration Dconfig) {
       if (Dconfig.isConfigurationSection("Worlds")) {
            String[] worlds = Dconfig.getConfigurationSection("Worlds").getKeys(false).toArray(new String[0]);
            for (String world : worlds) {
                Dconfig = CheckWorldConfig(world,Dconfig);
            }
        } else {
            Dconfig.createSection("Worlds");
        }
        List<World> worlds = plugin.getServer().getWorlds();
        for (World Wworld : worlds) {
            Dconfig = CheckWorldConfig(Wworld.getName(), Dconfig);
        }
        
        // With no ChestTypes section, a SampleChestType is created and saved right away by
        // CreateConfig.
        if (Dconfig.isConfigurationSection("ChestTypes")) {
            for (String chestname : Dconfig.getConfigurationSection("ChestTypes").getKeys(false) ) {
                    Dconfig = CheckChestTypesConfig(chestname, Dconfig);
            }
        } else {
            Dconfig.createSection("ChestTypes");
            Dconfig = CreateConfig(Dconfig, "ChestTypes", "SampleChestType");
        }
        return Dconfig;
    }

    /**
     * World entries default to disabled with no refill; CleanFill is handled only here and never
     * for chest types.
     */
    public FileConfiguration CheckWorldConfig(String name, FileConfiguration Dconfig) {
        if (!Dconfig.isBoolean("Worlds." + name + ".Enable")) {
            Dconfig.set("Worlds." + name + ".Enable", false);
        }

        if (! Dconfig.isInt("Worlds." + name + ".WorldRefill")) {
            Dconfig.set("Worlds." + name + ".WorldRefill",0);
        }

        // WRegenOn is only ever set to true here, never cleared, so one enabled world with
        // WorldRefill above 0 turns it on for the whole plugin.
        if (Dconfig.getBoolean("Worlds." + name + ".Enable") && Dconfig.getInt("Worlds." + name + ".WorldRefill",0) > 0) {
            plugin.WRegenOn = true;
        }


        // cleanFill must be configured on a per-world basis only
        if (!Dconfig.isBoolean("Worlds." + name + ".CleanFill")) {
            Dconfig.set("Worlds." + name + ".CleanFill", false);
        }


        // Fills shared ChestFill defaults before the tier check, which reads ChooseTiers and
        // CustomItems.
        Dconfig = CheckGenericConfig( Dconfig, name, "Worlds");

        // The tier check may set Enable to false, so the regen test below is repeated after it.
        Dconfig = checkConfiguredTiers(name, Dconfig, "Worlds");
        
        if (Dconfig.getBoolean("Worlds." + name + ".Enable") && Dconfig.getInt("Worlds." + name + ".WorldRefill") > 0 ) {
            plugin.WRegenOn = true;
        }
        return Dconfig;
    }

    /**
     * Fills missing ChestFill values and clamps bad ones for any type.name entry; negatives are
     * fixed before Min and Max are compared.
     */
    public FileConfiguration CheckGenericConfig(FileConfiguration Dconfig, String name, String type) {
        if (! Dconfig.isConfigurationSection(type + "." + name + ".ChestFill")) {
            Dconfig.createSection(type + "." + name + ".ChestFill");
        }

        if ((!Dconfig.isBoolean(type + "." + name + ".ChestFill.CustomItems")) && 
                Dconfig.getString("Generator").equals("MythicDrops")) {
            Dconfig.set(type + "." + name + ".ChestFill.CustomItems", false);
        }

        if (!Dconfig.isBoolean(type + "." + name + ".ChestFill.ChooseTiers")) {
            Dconfig.set(type + "." + name + ".ChestFill.ChooseTiers", false);
        }

        if (! Dconfig.isInt(type + "." + name + ".ChestFill.MinItems")) {
            Dconfig.set(type + "." + name + ".ChestFill.MinItems", 0);
        }
        // A negative MinItems becomes 0, while a negative MaxItems below becomes 3.
        if (Dconfig.getInt(type + "." + name + ".ChestFill.MinItems") < 0) {
            plugin.log("MinItens for " + name + " cannot be negative!");
            Dconfig.set(type + "." + name + ".ChestFill.MinItems", 0);
        }

        if (! Dconfig.isInt(type + "." + name + ".ChestFill.MaxItems")) {
            Dconfig.set(type + "." + name + ".ChestFill.MaxItems", 3);
        }
        if (Dconfig.getInt(type + "." + name + ".ChestFill.MaxItems") < 0) {
            plugin.log("MaxItens for world " + name + " cannot be negative!");
            Dconfig.set(type + "." + name + ".ChestFill.MaxItems", 3);
        }

        // When Max is below Min, Min is lowered to Max: MinItems 5 with MaxItems 2 ends as 2 and
        // 2; MinItems 5 with MaxItems -1 ends as 3 and 3.
        if (Dconfig.getInt(type + "." + name + ".ChestFill.MaxItems") < Dconfig.getInt(type + "." + name + ".ChestFill.MinItems")) {
            Dconfig.set(type + "." + name + ".ChestFill.MinItems", Dconfig.getInt(type + "." + name + ".ChestFill.MaxItems"));
            plugin.log(name + " has MinItems > MaxItems? Too weird, settting them as the same");
        }

        if (! Dconfig.isInt(type + "." + name + ".ChestFill.Chance")) {
            Dconfig.set(type + "." + name + ".ChestFill.Chance", 50);
        }


        // Chance must stay in 0..100; for example 150 or -5 is reset to 50.
        if (Dconfig.getInt(type + "." + name + ".ChestFill.Chance") < 0 || Dconfig.getInt(type + "." + name + ".ChestFill.Chance") > 100) {
            Dconfig.set(type + "." + name + ".ChestFill.Chance", 50);
            plugin.log(name + " odd per chest Chance, setting it to 50");
        }


        return Dconfig;
    }


    /**
     * Unlike worlds, chest types default to enabled; RefillEvery 0 means the type never refills.
     */
    public FileConfiguration CheckChestTypesConfig(String name, FileConfiguration Dconfig) {
        if (!Dconfig.isBoolean("ChestTypes." + name + ".Enable")) {
            Dconfig.set("ChestTypes." + name + ".Enable", true);
        }

        if (! Dconfig.isInt("ChestTypes." + name + ".RefillEvery")) {
            Dconfig.set("ChestTypes." + name + ".RefillEvery",0);
        }
        // Aligns RefillEvery across generators toward the smaller positive value: MD 600 with DD
        // 300 gives MD 300, but MD 0 stays 0 because 300 is not below 0.
        if (Dconfig.getString("Generator").equals("MythicDrops")) {
        // if this chestype is configured on any of the other generator, set it to the same RefillEvery
            if (plugin.dd != null && plugin.DDconfig.contains("ChestTypes." + name)) {
              if ( plugin.DDconfig.getInt("ChestTypes." + name + ".RefillEvery",0) > 0 && plugin.DDconfig.getInt("ChestTypes." + name + ".RefillEvery") < Dconfig.getInt("ChestTypes." + name + ".RefillEvery")) {
                Dconfig.set("ChestTypes." + name + ".RefillEvery", plugin.DDconfig.getInt("ChestTypes." + name + ".RefillEvery"));
              }
            }
        } else if (Dconfig.getString("Generator").equals("DiabloDrops")) {
           // if this chestype is configured on any of the other generator, set it to the same RefillEvery
           
           if (plugin.md != null && plugin.MDconfig.contains("ChestTypes." + name)) {
               if ( plugin.MDconfig.getInt("ChestTypes." + name + ".RefillEvery",0) > 0 && plugin.MDconfig.getInt("ChestTypes." + name + ".RefillEvery") < Dconfig.getInt("ChestTypes." + name + ".RefillEvery")) {
                 Dconfig.set("ChestTypes." + name + ".RefillEvery", plugin.MDconfig.getInt("ChestTypes." + name + ".RefillEvery"));
               }
           }
           
        }

        Dconfig = CheckGenericConfig(Dconfig, name, "ChestTypes");
        
        return Dconfig;

    }

    /**
     * Chests are stored as Worlds.world.key with Type, Enable and Name; keys starting with "Dis"
     * are treated as disabled and skipped.
     */
    public FileConfiguration CheckChestsConfig(FileConfiguration Dconfig) {
        if (!Dconfig.isConfigurationSection("Worlds")) {
            Dconfig.createSection("Worlds");
        }


        List <World> worlds = plugin.getServer().getWorlds();

        for (World world : worlds) {
            // A world seen for the first time gets only a disabled placeholder chest, which shows
            // the expected layout without filling anything.
            if (!Dconfig.isConfigurationSection("Worlds." + world.getName())) {
                Dconfig.createSection("Worlds." + world.getName());
                Dconfig.createSection("Worlds." + world.getName() + ".Disabled_-0,-0,-0");
                Dconfig.set("Worlds." + world.getName() + ".Disabled_-0,-0,-0" + ".Type", "SampleChestType");
                Dconfig.set("Worlds." + world.getName() + ".Disabled_-0,-0,-0" + ".Enable", false);
                Dconfig.set("Worlds." + world.getName() + ".Disabled_-0,-0,-0" + ".Name", "");
            } else {
                String Cworld = world.getName();
                Set<String> Chests = Dconfig.getConfigurationSection("Worlds." + Cworld).getKeys(false);
                plugin.debug("Found " + Chests.size() + " chests for world: " + Cworld);

                for (String Chest : Chests) {
                    plugin.debug("Found chest for world: " + Cworld + " on " + Chest);
                    if (! Chest.startsWith("Dis")) {
                        if (Dconfig.getBoolean("Worlds." + Cworld + "." + Chest + ".Enable")) {
                            // An enabled chest whose Type exists in no loaded generator is
                            // disabled and moved to a "Disabled_" key, so later loads skip it.
                            if (!searchChestType(Dconfig.getString("Worlds." + Cworld + "." + Chest + ".Type"))) {
                                plugin.log("Chest " + Chest + " Type (" + Dconfig.getString("Worlds." + Cworld + "." + Chest + ".Type") + ")  was not found either for MD or DD, disabling chest" );
                                Dconfig.set("Worlds." + Cworld + "." + Chest + ".Enable", false);

                                // Values are copied before the original path is cleared, then
                                // stored again under the new key.
                                ConfigurationSection tcc = Dconfig.getConfigurationSection("Worlds." + Cworld + "." + Chest);
                                Map<String,Object> cv = tcc.getValues(false);
                                Dconfig.set("Worlds." + Cworld + "." + Chest, null);
                                Dconfig.set("Worlds." + Cworld + "." + "Disabled_" + Chest, cv);
                            }

                            // After a move the old path is gone, so Enable reads as the false
                            // default and a moved chest cannot set RegenOn.
                            if (Dconfig.getBoolean("Worlds." + Cworld + "." + Chest + ".Enable",false)) {
                                if (plugin.dd != null)
                                  if (plugin.DDconfig.getInt("ChestTypes." + Dconfig.getString("Worlds." + Cworld + "." + Chest + ".Type") + ".RefillEvery",0) > 0) 
                                      plugin.RegenOn = true;

                                if (plugin.md != null)
                                  if (plugin.MDconfig.getInt("ChestTypes." + Dconfig.getString("Worlds." + Cworld + "." + Chest + ".Type") + ".RefillEvery",0) > 0) 
                                      plugin.RegenOn = true;
                            }

                        }
                    }
                }
            }
        }
        return Dconfig;
    }


    /**
     * Only logs; it reads the configs and flags that CheckConfig leaves on the plugin.
     */
    public void DisplayConfig() {

        List <World>worlds = plugin.getServer().getWorlds();
        for (World world : worlds) {
          if (plugin.md != null)
            DisplayWorldConfig(plugin.MDconfig, world.getName());
          if (plugin.dd != null)
            DisplayWorldConfig(plugin.DDconfig, world.getName());
        }
        plugin.getMDCustoms();
        DisplayRegenConfig();
    }

    /**
     * Logs nothing for a disabled world.
     */
    public void DisplayWorldConfig(FileConfiguration Dconfig, String world) {
        if (Dconfig.getBoolean("Worlds." + world + ".Enable")) {
            plugin.log("["+Dconfig.getString("Generator")+"] World: " + world + " is enabled");
            plugin.log("["+Dconfig.getString("Generator")+"] World: " + world + " will fill chests with " + Dconfig.getInt("Worlds." + world + ".ChestFill.MinItems") + "-" + Dconfig.getInt("Worlds." + world + ".ChestFill.MaxItems") + " Items with " + Dconfig.getInt("Worlds." + world + ".ChestFill.Chance") + " chance");
            if (Dconfig.getBoolean("Worlds." + world + ".ChestFill.ChooseTiers")) {
                StringBuilder tb = new StringBuilder();

                for(String s : Dconfig.getStringList("Worlds." + world + ".ChestFill.Tiers")) {
                  tb.append(s).append(", ");
                }

                String tiers = tb.toString();
                // Drops the trailing ", " from the join: [A, B] builds "A, B, " and prints "A, B";
                // an empty list stays "" and takes the no-tiers message.
                if (tiers.length() > 2) {
                  tiers = tiers.substring(0, tiers.length() - 2);
                  plugin.log("["+Dconfig.getString("Generator")+"] World: " + world + " will use Tiers: " + tiers);
                } else {
                  plugin.log("["+Dconfig.getString("Generator")+"] World: " + world + " will not use any Tiers");
                }
            } else {
                plugin.log("["+Dconfig.getString("Generator")+"] World: " + world + " will use random Tiers");
            }

            if (Dconfig.getBoolean("Worlds." + world + ".ChestFill.CustomItems")) {
                plugin.log("["+Dconfig.getString("Generator")+"] World: " + world + " will use CustomItems");
            }
        }
    }

    /**
     * Needs a ChestTypes section, which CheckGeneratorConfig guarantees; returns a comma list of
     * types with RefillEvery above 0, or "" when there are none.
     */
    public String GetRefillChests(FileConfiguration Dconfig) {
        String echests = "";
        
        for (String name : Dconfig.getConfigurationSection("ChestTypes").getKeys(false) ) {
            plugin.debug("Checking ChestType " + name);
            if (Dconfig.getInt("ChestTypes." + name + ".RefillEvery") > 0) {
                echests += name + ", ";
            }
            plugin.debug("Found ChestType " + name + " with " + Dconfig.getInt("ChestTypes." + name + ".RefillEvery"));
        }
        if (echests.length() > 2) {
          return echests.substring(0, echests.length() - 2);
        }
        return "";
    }

    /**
     * Reports nothing unless a chest set RegenOn during CheckChestsConfig.
     */
    public void DisplayRegenConfig() {
        if (plugin.RegenOn) {
              String rchests = "";
              plugin.log("Automatic refilling of chests is Available");
              
              if (plugin.md != null) {
                  rchests = GetRefillChests(plugin.MDconfig);
                  // GetRefillChests returns "" when nothing refills, so any length above 1 means
                  // at least one type name.
                  if (rchests.length() > 1)
                    plugin.log("[MythicDrops] Refilling ChestTypes: " + rchests);
                  else
                    plugin.log("[MythicDrops] no refilling ChestTypes configured");
              }
              if (plugin.dd != null) {
                  rchests = GetRefillChests(plugin.DDconfig);
                  if (rchests.length() > 1)
                    plugin.log("[DiabloDrops] Refilling ChestTypes: " + rchests);
                  else
                    plugin.log("[DiabloDrops] no refilling ChestTypes configured");
              }
        }
    }

}
