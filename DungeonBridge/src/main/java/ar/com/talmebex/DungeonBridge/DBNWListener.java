/*
 * Reacts to a world being initialised. If the world's name has a section under Worlds in the
 * config of any loaded drop plugin, it asks ConfigMgr to run its config check so the new world
 * gets its defaults.
 */
package ar.com.talmebex.DungeonBridge;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldInitEvent;

public class DBNWListener implements Listener {
    DungeonBridge plugin;

    /**
     * Runs at MONITOR. A new world with a section in either config triggers a config check.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onWorldInit(WorldInitEvent event) {
        // The static is read again on every event, so the listener uses whatever plugin instance
        // is current at that moment.
        plugin = DungeonBridge.plugin;

        boolean found = false;
        if (plugin.md != null && DungeonBridge.plugin.MDconfig.contains("Worlds." + event.getWorld().getName())) found = true;
        if (plugin.dd != null && DungeonBridge.plugin.DDconfig.contains("Worlds." + event.getWorld().getName())) found = true;

        if (found) {
            DungeonBridge.plugin.CMgr.CheckConfig();
        }
    }
}
