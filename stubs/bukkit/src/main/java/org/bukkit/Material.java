/* Stand-in for Bukkit's Material: the few block and item kinds that the plug-ins use (stubs/,
 * see README). */
package org.bukkit;

public enum Material {
    AIR, STONE, CHEST, IRON_SWORD, DIAMOND_SWORD, BOW
}
