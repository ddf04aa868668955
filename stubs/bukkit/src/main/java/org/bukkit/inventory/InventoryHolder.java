/* Stand-in for Bukkit's InventoryHolder: what an inventory belongs to (stubs/, see README). */
package org.bukkit.inventory;

public interface InventoryHolder {
}
