/* Stand-in for Bukkit's WorldInitEvent (stubs/, see README). */
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class WorldInitEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final World world;

    public WorldInitEvent(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Bukkit's also has a static getHandlerList(); this one lacks it.
     */
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
