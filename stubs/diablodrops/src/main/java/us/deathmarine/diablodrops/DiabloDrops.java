/* Stand-in for the DiabloDrops plug-in: reads its tiers from config.yml in its data folder,
 * written with a few defaults when absent (stubs/, see README). */
package us.deathmarine.diablodrops;

import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import us.deathmarine.diablodrops.tier.Tier;

public class DiabloDrops extends JavaPlugin {
    public HashSet<Tier> tiers = new HashSet<Tier>();
    private final DropAPI dropAPI = new DropAPI(this);

    @Override
    public void onEnable() {
        FileConfiguration config = getConfig();
        if (!config.isConfigurationSection("Tiers")) {
            config.set("Tiers.magical.DisplayName", "Magical");
            config.set("Tiers.magical.Material", "BOW");
            config.set("Tiers.unidentified.DisplayName", "Unidentified");
            config.set("Tiers.unidentified.Material", "IRON_SWORD");
            saveConfig();
        }
        tiers.clear();
        ConfigurationSection section = config.getConfigurationSection("Tiers");
        for (String name : section.getKeys(false)) {
            tiers.add(new Tier(name, section.getString(name + ".DisplayName"),
                    Material.valueOf(section.getString(name + ".Material"))));
        }
    }

    public DropAPI getDropAPI() {
        return dropAPI;
    }
}
