/* Stand-in for Bukkit's ItemMeta: an item's display name (stubs/, see README). */
package org.bukkit.inventory.meta;

public class ItemMeta {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }
}
