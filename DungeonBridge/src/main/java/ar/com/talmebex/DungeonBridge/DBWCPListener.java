/*
 * Listens for chunk loads and, for newly generated chunks in a world whose Enable flag is true in
 * either active configuration, schedules a DBCTask for that chunk 30 ticks later on the main
 * thread.
 */
package ar.com.talmebex.DungeonBridge;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;

public class DBWCPListener implements Listener {

    DungeonBridge plugin = DungeonBridge.plugin;

    @EventHandler(priority = EventPriority.MONITOR)
    public void onChunkGenerate(ChunkLoadEvent event) {
        // Chunks loaded from disk were handled when they were first generated, so they are
        // skipped.
        if (!event.isNewChunk()) return;

        boolean found = false;
        // Missing keys default to false, so worlds without a configuration are ignored.
        if (plugin.md != null && plugin.MDconfig.getBoolean("Worlds." + event.getWorld().getName() + ".Enable", false)) found = true;
        if (plugin.dd != null && plugin.DDconfig.getBoolean("Worlds." + event.getWorld().getName() + ".Enable", false)) found = true;
        if (!found) return;

        Chunk chunk = event.getChunk();

        if (chunk != null) {
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new DBCTask(chunk), 30L);
        }

    }
}
