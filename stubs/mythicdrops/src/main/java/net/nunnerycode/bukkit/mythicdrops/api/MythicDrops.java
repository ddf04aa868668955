/* Stand-in for the MythicDrops plug-in's API type (stubs/, see README). */
package net.nunnerycode.bukkit.mythicdrops.api;

import org.bukkit.plugin.Plugin;

public interface MythicDrops extends Plugin {
}
