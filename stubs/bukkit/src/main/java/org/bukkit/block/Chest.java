/* Stand-in for Bukkit's Chest: a single chest with a 27-slot inventory (stubs/, see README). */
package org.bukkit.block;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
    private final Inventory inventory = new Inventory(InventoryType.CHEST, 27, this);

    public Chest(Block block) {
        super(block);
    }

    public Inventory getBlockInventory() {
        return inventory;
    }
}
