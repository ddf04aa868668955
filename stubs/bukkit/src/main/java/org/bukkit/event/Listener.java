/* Stand-in for Bukkit's Listener marker (stubs/, see README). */
package org.bukkit.event;

public interface Listener {
}
