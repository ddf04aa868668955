/* Stand-in for Bukkit's Inventory: a fixed number of item slots (stubs/, see README). */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final InventoryHolder holder;
    private ItemStack[] contents;

    public Inventory(InventoryType type, int size, InventoryHolder holder) {
        this.type = type;
        this.holder = holder;
        contents = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /** Puts each item into the first empty slot; an item that finds none is dropped. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] == null) {
                    contents[i] = item;
                    break;
                }
            }
        }
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        contents = items.clone();
    }

    public void clear() {
        contents = new ItemStack[contents.length];
    }
}
