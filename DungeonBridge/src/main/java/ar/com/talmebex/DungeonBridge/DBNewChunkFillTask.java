/*
 * Fills the chests of a newly generated chunk when the scheduler runs it. run uses either
 * generator's CleanFill setting to decide whether chest inventories are emptied first. getChests
 * then visits every chest tile entity. A chest whose ChestRFState reports a chest-type refill that
 * is due is filled by its type, and any chest still unfilled gets a chance-based world fill from
 * each loaded generator. Filled chests can be logged, and they get a refill timestamp when world
 * regen is on.
 */
package ar.com.talmebex.DungeonBridge;

import ar.com.talmebex.DungeonBridge.chestapi.ChestAPI;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * <p>
 * DungeonBridge Newchunk Filltask
 * </p>
 *
 */
public class DBNewChunkFillTask implements Runnable {

    DungeonBridge plugin;
    private final Chunk chunk;

    public DBNewChunkFillTask(Chunk chunk) {

        this.chunk = chunk;
        this.plugin = DungeonBridge.plugin;
    }

    public void getChests(Chunk chunk, boolean clearfirst) {

        BlockState[] blocktiles = chunk.getTileEntities();

        for (BlockState bs : blocktiles) {
            if (bs.getType() == Material.CHEST) {

                // Stays 0 unless a chest-type fill ran, and that decides whether the world fill
                // below is tried.
                int filled = 0;
                    Chest tchest = (Chest) bs.getBlock().getState();
                    plugin.debug("Found chest at " + tchest.getX() + "," + tchest.getY() + "," + tchest.getZ() + "from new chunk");
                if (clearfirst) {
                    tchest.getBlockInventory().clear();
                }
                // check if chest is refilltype
                if (plugin.RegenOn) {
                    plugin.debug("from dbctask Checking if Refill for chest " + bs.getX() + "," + bs.getY() + "," + bs.getZ());
                    ChestRFState cs = new ChestRFState(this.plugin, bs.getX() + "," + bs.getY() + "," + bs.getZ(), bs.getWorld().getName());
                    // Only type 1 is handled here, meaning a ChestsConfig entry whose ChestType
                    // has RefillEvery above 0; world-type chests fall through to the world fill.
                    if (cs.getFillType() == 1 && cs.shouldfill()) {
                        plugin.debug("Filling chest as chesttype");
                        ChestAPI chestapi;
                        chestapi = new ChestAPI(this.plugin, (Chest) bs);
                        ( (Chest) bs).getBlockInventory().clear();
                        filled = chestapi.FillChestType();
                        cs.setLastRefillnow();


                    }
                }
                if (filled == 0) {
                    if (plugin.md != null) {
                        filled = this.RegularWorldFill(tchest, plugin.MDconfig);
                    }
                    // Results are added, so with both generators loaded a chest can be filled
                    // twice, once from each config.
                    if (plugin.dd != null) {
                        filled = filled + this.RegularWorldFill(tchest, plugin.DDconfig);
                    }
                }
                if (filled > 0) {
                    ShowChestLoc(tchest, plugin.config.getBoolean("ShowChestsLoc"));

                    // The refill time stamped here gives DBOldChunkReFillTask a starting point for
                    // later world refills of this chest.
                    if (plugin.WRegenOn) {
                        ChestRFState cs = new ChestRFState(this.plugin, bs.getX() + "," + bs.getY() + "," + bs.getZ(), bs.getWorld().getName());
                        cs.setLastRefillnow();
                    }
                }
            }
        }
    }

    private int RegularWorldFill(Chest tchest, FileConfiguration Dconfig) {
        plugin.debug("Filling as a regular world chest fill for " + Dconfig.getString("Generator"));
        // Returns 0 without rolling when the config's Generator names a plugin that is not loaded.
        if (Dconfig.getString("Generator").equals("MythicDrops") && plugin.md == null) {
            return 0;
        }
        if (Dconfig.getString("Generator").equals("DiabloDrops") && plugin.dd == null) {
            return 0;
        }

        ChestAPI chestapi;
        chestapi = new ChestAPI(this.plugin);
        int filled = 0;

        if (Dconfig.getBoolean("Worlds." + tchest.getWorld().getName() + ".Enable")) {
            // nextInt(101) rolls 0 to 100, so Chance 30 passes on rolls 0 to 30, which is 31 of
            // 101. Chance 100 always passes, and Chance 0 still passes on a roll of 0.
            if (Dconfig.getInt("Worlds." + tchest.getWorld().getName() + ".ChestFill.Chance")
                    >= plugin.random.nextInt(101)) {
                chestapi.setChestBlock(tchest.getBlock());
                chestapi.setConfig(Dconfig);
                chestapi.setDestination("Worlds");
                filled = chestapi.FillChest();
            }
        }

        return filled;
    }

    @Override
    public void run() {

        boolean cleanfirst = false;
        if (plugin.md != null) {
            if (plugin.MDconfig.getBoolean("Worlds." + chunk.getWorld().getName() + ".CleanFill", false)) {
                cleanfirst = true;
            }
        }
        if (plugin.dd != null) {
            if (plugin.DDconfig.getBoolean("Worlds." + chunk.getWorld().getName() + ".CleanFill", false)) {
                cleanfirst = true;
            }
        }
        getChests(chunk, cleanfirst);
    }

    public void ShowChestLoc(Chest chest, boolean show) {

        if (show) {
            plugin.log("World "
                              + chest.getWorld().getName()
                              + ": Filled chest on "
                              + chest.getX() + "," + chest.getY() + "," + chest.getZ());
        }
    }
}
