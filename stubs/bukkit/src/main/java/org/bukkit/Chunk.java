/* Stand-in for Bukkit's Chunk: the blocks of one 16x16 column of a world (stubs/, see README). */
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.world.ChunkLoadEvent;

public class Chunk {
    private final World world;
    private final Map<String, Block> blocks = new LinkedHashMap<String, Block>();
    private boolean loaded;
    private boolean generated;

    Chunk(World world) {
        this.world = world;
    }

    Block getBlock(int x, int y, int z) {
        Block block = blocks.get(x + "," + y + "," + z);
        if (block == null) {
            block = new Block(world, x, y, z);
            blocks.put(x + "," + y + "," + z, block);
        }
        return block;
    }

    public World getWorld() {
        return world;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Fires ChunkLoadEvent; the chunk is new only the first time it loads. */
    public boolean load() {
        boolean isNew = !generated;
        generated = true;
        loaded = true;
        Bukkit.getServer().getPluginManager().callEvent(new ChunkLoadEvent(this, isNew));
        return true;
    }

    /** The states of the blocks that hold an inventory: the chests. */
    public BlockState[] getTileEntities() {
        List<BlockState> states = new ArrayList<BlockState>();
        for (Block block : blocks.values()) {
            if (block.getType() == Material.CHEST) {
                states.add(block.getState());
            }
        }
        return states.toArray(new BlockState[0]);
    }
}
