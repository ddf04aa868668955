/* Stand-in for DiabloDrops' drop API: finds tiers and makes items that show their tier (stubs/,
 * see README). */
package us.deathmarine.diablodrops;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.deathmarine.diablodrops.tier.Tier;

public class DropAPI {
    private final DiabloDrops plugin;
    private final Random random = new Random();

    DropAPI(DiabloDrops plugin) {
        this.plugin = plugin;
    }

    /** The tier with this name or display name, or null. */
    public Tier getTier(String name) {
        for (Tier tier : plugin.tiers) {
            if (tier.getName().equalsIgnoreCase(name) || tier.getDisplayName().equalsIgnoreCase(name)) {
                return tier;
            }
        }
        return null;
    }

    /** An item of the tier, or of a random tier when it is null; null only without tiers. */
    public ItemStack getItem(Tier tier) {
        List<Tier> all = new ArrayList<Tier>(plugin.tiers);
        Tier used = tier != null ? tier : all.isEmpty() ? null : all.get(random.nextInt(all.size()));
        if (used == null) {
            return null;
        }
        ItemStack item = new ItemStack(used.getMaterial());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(used.getDisplayName() + " " + used.getMaterial().name().toLowerCase().replace('_', ' '));
        item.setItemMeta(meta);
        return item;
    }
}
