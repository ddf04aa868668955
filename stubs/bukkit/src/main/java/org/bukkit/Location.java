/* Stand-in for Bukkit's Location: a point in a world (stubs/, see README). */
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Unlike Bukkit's Location, this stub keeps no yaw or pitch.
 */
public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Chunk getChunk() {
        return world.getChunkAt((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    @Override
    public String toString() {
        return "Location{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + "}";
    }
}
