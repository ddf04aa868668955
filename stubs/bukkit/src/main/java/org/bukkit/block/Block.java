/* Stand-in for Bukkit's Block: one position of a world with its kind; a chest block keeps one
 * Chest state with its inventory (stubs/, see README). */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type;
    private BlockState state;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        setType(Material.AIR);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        state = type == Material.CHEST ? new Chest(this) : new BlockState(this);
    }

    public BlockState getState() {
        return state;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
