/* Stand-in for a MythicDrops custom item (stubs/, see README). */
package net.nunnerycode.bukkit.mythicdrops.api.items;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CustomItem {
    private final String displayName;
    private final Material material;

    public CustomItem(String displayName, Material material) {
        this.displayName = displayName;
        this.material = material;
    }

    /**
     * Sets only material and display name; MythicDrops' custom items also get lore and
     * enchantments, which this stub never adds.
     */
    public ItemStack toItemStack() {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayName);
        item.setItemMeta(meta);
        return item;
    }
}
