/* Stand-in for Bukkit's HandlerList; the stand-in PluginManager keeps the handlers itself
 * (stubs/, see README). */
package org.bukkit.event;

public class HandlerList {
}
