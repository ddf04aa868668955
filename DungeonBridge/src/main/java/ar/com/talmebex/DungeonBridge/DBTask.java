/*
 * Fills one chest with generated MythicDrops items when run as a task, reading the item count
 * range and tier names from the config section for the chest's world. The constructor only stores
 * the chest. Each call to run reads the config again, builds one item per slot and writes it into
 * the chest's block inventory, starting at slot 0.
 */
package ar.com.talmebex.DungeonBridge;

import static ar.com.talmebex.DungeonBridge.DungeonBridge.plugin;

import java.util.List;

import net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier;
import net.nunnerycode.bukkit.mythicdrops.items.MythicDropBuilder;
import net.nunnerycode.bukkit.mythicdrops.utils.TierUtil;

import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DBTask implements Runnable {
	private final Chest chest;
	
	/**
	 * Configura las variables a utilizar (chest)
	 * @param chest
	 */
	public DBTask(Chest chest) {
		this.chest = chest;
	}
	
    @Override
    public void run() {
        final List<String> chestTiers;
        final int maxItems;
        final int minItems;
        int itemCount;
        final Inventory chestInv;

        chestTiers = plugin.getConfig().getStringList("Worlds." + chest.getWorld().getName() + ".ChestFill.Tiers");
        maxItems = plugin.getConfig().getInt("Worlds." + chest.getWorld().getName() + ".ChestFill.MaxItems", 0);
        minItems = plugin.getConfig().getInt("Worlds." + chest.getWorld().getName() + ".ChestFill.MinItems", 0);
        // Picks a count uniformly from minItems to maxItems inclusive: with min 2 and max 5, the
        // random fraction times 4 truncates to 0 to 3, giving 2 to 5. With both keys absent they
        // default to 0, so the count is 0 and nothing is filled.
        itemCount = minItems + (int) (Math.random() * ((maxItems - minItems) + 1));
        
        ItemStack item;
        chestInv = chest.getBlockInventory();

        if (itemCount > 0) {
        	for (int i = 0; i < itemCount; i++) {
                
                // When ChooseTiers is true, each item gets a tier drawn from the world's Tiers
                // list; otherwise any tier can be used.
                if (plugin.getConfig().getBoolean("Worlds." + chest.getWorld().getName() + ".ChestFill.ChooseTiers")) {
                	final int tierIndex = plugin.random.nextInt(chestTiers.size());
                	final Tier tier = TierUtil.getTier(chestTiers.get(tierIndex));
                	item = new MythicDropBuilder().withTier(tier).build();
                	
                	// The builder may return null; retry until a drop is produced, but only for a tier
                	// name that matches a tier. A name that matches none gets no drop and its slot is
                	// left as it is.
                	while (item == null && tier != null) {
                		item = new MythicDropBuilder().withTier(tier).build();
                	}
                	if (item == null) {
                		continue;
                	}
                	
                	if (plugin.getConfig().getBoolean("Debug")) {
                        int itemNumber = i+1;
                        plugin.log("Filling chest at " + chest.getX() + "," + chest.getY() + "," + chest.getZ() + " with tier: " + chestTiers.get(tierIndex) + ": Drop: " + item.getItemMeta().getDisplayName() + " as " + itemNumber + " of " + itemCount);
                    }
                } else {
                	if (plugin.getConfig().getBoolean("Debug")) {
                		int itemNumber = i+1;
                        plugin.log("Filling with random MD item " + itemNumber + "/" + itemCount);
                    }
                	
                	item = new MythicDropBuilder().withTier(TierUtil.randomTier()).build();
                	
                	// Each retry draws a fresh random tier, so a tier whose build returns null is
                	// not retried on its own.
                	while (item == null) {
                		item = new MythicDropBuilder().withTier(TierUtil.randomTier()).build();
                	}
                }
                
                // This check sits inside the loop, so the location is logged once per item rather
                // than once per chest.
                if (plugin.getConfig().getBoolean("ShowChestsLoc")) {
                	plugin.log("World: " + chest.getWorld().getName() + ", Filled chest on x:" + chest.getX() + ", Y:" + chest.getY() + ", Z:" + chest.getZ());
                }
                // The slot is the loop index, so items overwrite whatever was in slots 0 to
                // itemCount minus 1.
                chestInv.setItem(i, item);
        	}
        }
    }
    
}
