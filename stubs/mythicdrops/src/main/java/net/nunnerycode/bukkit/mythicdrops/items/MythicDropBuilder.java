/* Stand-in for MythicDrops' item builder: an item of the tier's kind whose display name shows the
 * tier (stubs/, see README). */
package net.nunnerycode.bukkit.mythicdrops.items;

import net.nunnerycode.bukkit.mythicdrops.api.MythicDrops;
import net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier;
import net.nunnerycode.bukkit.mythicdrops.utils.TierUtil;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MythicDropBuilder {
    private Tier tier;

    public MythicDropBuilder() {
    }

    public MythicDropBuilder(MythicDrops plugin) {
    }

    public MythicDropBuilder withTier(Tier tier) {
        this.tier = tier;
        return this;
    }

    /** Without a tier a random one is used; null only when there are no tiers. */
    public ItemStack build() {
        Tier used = tier != null ? tier : TierUtil.randomTier();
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
