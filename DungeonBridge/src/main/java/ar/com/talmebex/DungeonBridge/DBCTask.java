/*
 * Fills chests in a newly generated chunk with loot through ChestAPI, running as a scheduled task
 * on the server thread. run first checks that at least one of the two configurations, MDconfig or
 * DDconfig, has a section for the chunk's world, and only when its matching md or dd field is set.
 * getChests then walks the chunk's tile entities and rolls a separate chance for each
 * configuration on every chest. It logs the location of any chest that received items.
 */
package ar.com.talmebex.DungeonBridge;

import ar.com.talmebex.DungeonBridge.chestapi.ChestAPI;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;

public class DBCTask implements Runnable {
    DungeonBridge plugin;
    private final Chunk chunk;

    public DBCTask(Chunk chunk) {
        this.chunk = chunk;
        plugin = DungeonBridge.plugin;
    }

    /**
     * When clearfirst is true, each chest is emptied before the rolls. The ChestAPI instance is
     * created fresh for each chest.
     */
    public void getChests(Chunk worldChunk, boolean clearfirst) {
        BlockState[] blocktiles = worldChunk.getTileEntities();
        int filled;
        ChestAPI chestapi;

        for (BlockState bs : blocktiles) {
            if (bs.getType() == Material.CHEST) {
                filled = 0;
                chestapi = new ChestAPI(plugin);

                // The chest state is re-read from the block, not taken from the tile-entity
                // snapshot.
                Chest tchest = (Chest) bs.getBlock().getState();
                if (clearfirst) tchest.getBlockInventory().clear();
                plugin.debug("Found chest at " + tchest.getX() + "," + tchest.getY() + "," + tchest.getZ());

                // nextInt(101) rolls 0..100, so a Chance of 30 fills on rolls 0..29, which is 30
                // out of 101. A Chance of 100 still misses on a roll of 100.
                if (plugin.md != null && plugin.MDconfig.getBoolean("Worlds." + tchest.getWorld().getName() + ".Enable") &&
                    plugin.MDconfig.getInt("Worlds." + worldChunk.getWorld().getName() + ".ChestFill.Chance") > plugin.random.nextInt(101)) {
                    chestapi.setChestBlock(bs.getBlock());
                    chestapi.setConfig(plugin.MDconfig);
                    chestapi.setDestination("Worlds");
                    filled = chestapi.FillChest();
                }

                // This roll is independent of the first one, so a chest may be filled from both
                // configurations. The setters replace the chest, config and destination set above.
                if (plugin.dd != null && plugin.DDconfig.getBoolean("Worlds." + tchest.getWorld().getName() + ".Enable") &&
                    plugin.DDconfig.getInt("Worlds." + worldChunk.getWorld().getName() + ".ChestFill.Chance") > plugin.random.nextInt(101)) {
                    chestapi.setChestBlock(bs.getBlock());
                    chestapi.setConfig(plugin.DDconfig);
                    chestapi.setDestination("Worlds");
                    filled += chestapi.FillChest();
                }

                // filled is the sum of both FillChest results, and it stays 0 when neither roll
                // passes.
                if (filled > 0) {
                    ShowChestLoc(tchest, plugin.config.getBoolean("ShowChestsLoc"));
                }
            }
        }
    }

    @Override
    public void run() {
        boolean found = false;
        // Only the existence of the world section is checked here. getChests tests the Enable flag
        // itself.
        if (plugin.md != null && DungeonBridge.plugin.MDconfig.contains("Worlds." + chunk.getWorld().getName())) found = true;
        if (plugin.dd != null && DungeonBridge.plugin.DDconfig.contains("Worlds." + chunk.getWorld().getName())) found = true;
        if (found)
            getChests(chunk, false);
    }

    public void ShowChestLoc(Chest chest, boolean show) {
        if (show) plugin.log("World " + chest.getWorld().getName() + ": Filled chest on " + chest.getX() + "," + chest.getY() + "," + chest.getZ());
    }
}
