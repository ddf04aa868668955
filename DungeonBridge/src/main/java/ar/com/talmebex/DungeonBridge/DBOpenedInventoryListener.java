/*
 * Refills single chests as a player opens them. The event is first narrowed to inventories held by
 * a block chest. A ChestRFState built from the chest's position and world then decides whether a
 * refill is due, and a ChestAPI bound to that chest empties and restocks it. Nothing happens
 * unless DungeonBridge.RegenOn or WRegenOn is set, and the shared DungeonBridge.plugin must
 * already be assigned when the listener is built.
 */
package ar.com.talmebex.DungeonBridge;

import ar.com.talmebex.DungeonBridge.chestapi.ChestAPI;

import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class DBOpenedInventoryListener implements Listener {
	DungeonBridge plugin = DungeonBridge.plugin;
    /**
     * LOWEST priority makes this handler run before other listeners of the same event, so they see
     * the restocked contents.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onInventoryOpened(InventoryOpenEvent event) {
        Inventory inv = event.getInventory();

        ChestRFState cs = null;

        if (inv.getType() != InventoryType.CHEST) //we just want chests
            return;
        // Double chests are skipped, and so are chest inventories of no chest block, such as a
        // minecart's or a plug-in's. The casts below need a holder that is a Chest.
        if (!(inv.getHolder() instanceof Chest))
            return;

        BlockState bs = (BlockState) inv.getHolder();
        plugin.debug("Chest Opened at: " + bs.getX() + "," + bs.getY() + "," + bs.getZ());
        // Key in the form x,y,z, for example "10,64,-3"; it is passed with the world name to
        // ChestRFState.
        String chestloc = bs.getX() + "," + bs.getY() + "," + bs.getZ();
        
        String player = event.getPlayer().getName();
        if (plugin.RegenOn || plugin.WRegenOn) {
            plugin.debug("Checking if Refill for chest " + bs.getX() + "," + bs.getY() + "," + bs.getZ());
            cs = new ChestRFState(plugin,chestloc, bs.getWorld().getName());
        
	        if (cs.shouldfill()) {
	            ChestAPI chestapi = new ChestAPI(plugin, (Chest)bs);
	            if (cs.getFillType() == 1) {
	                plugin.debug(cs.getLoc() + " is a typed chest: " + cs.getChestType());
	                ((Chest) bs).getBlockInventory().clear();
	                chestapi.FillChestType();
	                cs.setLastLooternow(player);
	                cs.setLastLoot();
	            } else if (cs.getFillType() == 2 && !plugin.getConfig().getBoolean("Refill_WorldChest_on_ChunkReload_only"))  {
	                plugin.debug(cs.getLoc() + " is a world chest");
	                ((Chest) bs).getBlockInventory().clear();
	                chestapi.FillWorldChest();
	                cs.setLastLooternow(player);
	                cs.setLastLoot();
	            } else  {
	                plugin.debug("Not filling chest " + cs.getLoc() + " as it is not a new chest. FillType:" + cs.getFillType() + " ChestType:" + cs.getChestType());
	            }
	        }
        }
    }

}
