/* Stand-in for Bukkit's InventoryType (stubs/, see README). */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST
}
