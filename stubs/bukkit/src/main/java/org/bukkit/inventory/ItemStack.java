/* Stand-in for Bukkit's ItemStack: an item kind with its display name (stubs/, see README). */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private ItemMeta meta = new ItemMeta();

    /** The stand-in keeps no kind: only the display name is ever read. */
    public ItemStack(Material type) {
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }
}
