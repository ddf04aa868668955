/* Stand-in for the MythicDrops plug-in: reads its tiers and custom items from config.yml in its
 * data folder, written with a few defaults when absent (stubs/, see README). */
package net.nunnerycode.bukkit.mythicdrops;

import java.util.HashSet;

import net.nunnerycode.bukkit.mythicdrops.api.MythicDrops;
import net.nunnerycode.bukkit.mythicdrops.api.items.CustomItem;
import net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier;
import net.nunnerycode.bukkit.mythicdrops.items.CustomItemMap;
import net.nunnerycode.bukkit.mythicdrops.tiers.TierMap;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MythicDropsPlugin extends JavaPlugin implements MythicDrops {
    private static MythicDropsPlugin instance;

    public static MythicDropsPlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        FileConfiguration config = getConfig();
        if (!config.isConfigurationSection("Tiers")) {
            config.set("Tiers.common.DisplayName", "Common");
            config.set("Tiers.common.Material", "IRON_SWORD");
            config.set("Tiers.legendary.DisplayName", "Legendary");
            config.set("Tiers.legendary.Material", "DIAMOND_SWORD");
            config.set("CustomItems.excalibur.DisplayName", "Excalibur");
            config.set("CustomItems.excalibur.Material", "DIAMOND_SWORD");
            saveConfig();
        }
        TierMap.getInstance().clear();
        ConfigurationSection tiers = config.getConfigurationSection("Tiers");
        for (String name : tiers.getKeys(false)) {
            TierMap.getInstance().put(name, new Tier(name, tiers.getString(name + ".DisplayName"),
                    Material.valueOf(tiers.getString(name + ".Material"))));
        }
        CustomItemMap.getInstance().clear();
        ConfigurationSection items = config.getConfigurationSection("CustomItems");
        for (String name : items == null ? new HashSet<String>() : items.getKeys(false)) {
            CustomItemMap.getInstance().put(name, new CustomItem(items.getString(name + ".DisplayName"),
                    Material.valueOf(items.getString(name + ".Material"))));
        }
    }
}
