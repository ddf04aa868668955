/* Stand-in for Bukkit's World: a named grid of 16x16 chunks holding blocks (stubs/, see README). */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<String, Chunk> chunks = new HashMap<String, Chunk>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Chunk getChunkAt(int x, int z) {
        Chunk chunk = chunks.get(x + "," + z);
        if (chunk == null) {
            chunk = new Chunk(this);
            chunks.put(x + "," + z, chunk);
        }
        return chunk;
    }

    public Block getBlockAt(int x, int y, int z) {
        return getChunkAt(x >> 4, z >> 4).getBlock(x, y, z);
    }
}
