/*
 * Sends each chunk load to a fill task that runs 30 ticks later on the main thread. Chunks that
 * already existed go to DBOldChunkReFillTask when either regen flag is on. Newly generated chunks
 * go to DBNewChunkFillTask only if a loaded generator's config enables their world.
 */
package ar.com.talmebex.DungeonBridge;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;

/**
 * <p>
 * DungeonBridge ChunkPopulationListener class.
 * </p>
 *
 */

public class DBChunkPopulateListener implements Listener {

    DungeonBridge plugin = DungeonBridge.plugin;

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChunkGenerate(ChunkLoadEvent event) {

        // Old chunks never reach RegularFill, so the first world fill happens only when a chunk is
        // generated.
        if (!event.isNewChunk()) {

            if (plugin.WRegenOn || plugin.RegenOn) {
                if (event.getChunk() != null) {
                    Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new DBOldChunkReFillTask(event.getChunk()), 30L);
                }
            }
            return;
        }

        this.RegularFill(event.getChunk());
    }

    private void RegularFill(Chunk chunk) {

        boolean cont = false;

        if (plugin.md != null) {
            // Either loaded generator is enough: MDconfig true and DDconfig false for the world
            // still schedules the fill.
            if (plugin.MDconfig.getBoolean("Worlds." + chunk.getWorld().getName() + ".Enable", false)) {
                cont = true;
            }
        }
        if (plugin.dd != null) {
            if (plugin.DDconfig.getBoolean("Worlds." + chunk.getWorld().getName() + ".Enable", false)) {
                cont = true;
            }
        }

        if (!cont) {
            return;
        }

        if (chunk != null) {
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new DBNewChunkFillTask(chunk), 30L);
        }
    }
}
