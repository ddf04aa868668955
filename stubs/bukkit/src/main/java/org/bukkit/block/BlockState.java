/* Stand-in for Bukkit's BlockState: the state of one block (stubs/, see README). */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Reads the live block type; Bukkit's state keeps a snapshot.
     */
    public Material getType() {
        return block.getType();
    }

    public World getWorld() {
        return block.getWorld();
    }

    public int getX() {
        return block.getX();
    }

    public int getY() {
        return block.getY();
    }

    public int getZ() {
        return block.getZ();
    }
}
