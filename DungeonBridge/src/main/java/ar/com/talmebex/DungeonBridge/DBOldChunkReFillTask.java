package ar.com.talmebex.DungeonBridge;

import ar.com.talmebex.DungeonBridge.chestapi.ChestAPI;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;

/**
 * <p>
 * DungeonBridge Oldchunk reFilltask
 * </p>
 *
 */
public class DBOldChunkReFillTask implements Runnable {

    DungeonBridge plugin;
    private final Chunk chunk;

    public DBOldChunkReFillTask(Chunk chunk) {

        this.chunk = chunk;
        this.plugin = DungeonBridge.plugin;
    }
    /**
     * Only chests are handled, and only with RegenOn or WRegenOn. Each refill clears the inventory,
     * fills it and stamps the refill time.
     */
    public void getChests(Chunk chunk) {

        BlockState[] blocktiles = chunk.getTileEntities();

        for (BlockState bs : blocktiles) {

            ChestRFState cs = null;

            if (bs.getType() == Material.CHEST) {
                // check if chest is refilltype
                if (plugin.RegenOn || plugin.WRegenOn) {
                    plugin.debug("Checking if Refill for chest "
                    		+ bs.getX()
                    		+ ","
                    		+ bs.getY()
                    		+ ","
                    		+ bs.getZ());
                    cs = new ChestRFState(this.plugin,
                        bs.getX() + "," + bs.getY() + "," + bs.getZ(),
                        bs.getWorld().getName());
                    ChestAPI chestapi;
                    // Type 1 refills from the chest type and type 2 from the world settings; each
                    // refills only when shouldfill reports it due.
                    if (cs.getFillType() == 1) {
                        if (cs.shouldfill()) {
                                chestapi = new ChestAPI(this.plugin, (Chest) bs);
                                plugin.debug(cs.getLoc() + " is a typed chest: "
                                		+ cs.getChestType());
                                ( (Chest) bs).getBlockInventory().clear();
                                chestapi.FillChestType();
                                cs.setLastRefillnow();

                        }
                        // check if an 'Old' worldfill chest needs refilling
                    } else if (cs.getFillType() == 2) {
                        if (cs.shouldfill()) {
                        	plugin.debug(cs.getLoc() + " is a world chest");
                            chestapi = new ChestAPI(this.plugin, (Chest) bs);
                            ( (Chest) bs).getBlockInventory().clear();
                            chestapi.FillWorldChest();
                            cs.setLastRefillnow();
                        }
                    // the chest no longer has a refill type set so clear the time
                    } else {
                        	// A chest with neither fill type gets its stored time reset to 0, so
                        	// it counts as never refilled.
                        	cs.setLastRefill(0);
                    }
                }

            }



        }

    }

    @Override
    public void run() {

        getChests(chunk);

    }
}
