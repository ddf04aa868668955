/* Stand-in for Bukkit's Plugin (stubs/, see README). */
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
