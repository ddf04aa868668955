/* Stand-in for the DungeonMaze chest generation event, for compiling only: nothing fires it here
 * (stubs/, see README). */
package com.timvisee.dungeonmaze.event.generation;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class DMGenerationChestEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Block block;

    public DMGenerationChestEvent(Block block) {
        this.block = block;
    }

    public World getWorld() {
        return block.getWorld();
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
