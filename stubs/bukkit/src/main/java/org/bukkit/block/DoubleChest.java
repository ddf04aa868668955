/* Stand-in for Bukkit's DoubleChest holder type; the stand-in server places single chests only
 * (stubs/, see README). */
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
}
