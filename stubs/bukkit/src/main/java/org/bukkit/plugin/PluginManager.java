/* Stand-in for Bukkit's PluginManager: loads the plug-ins from their plugin.yml, passes events to
 * their handlers and disables them (stubs/, see README). */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    private static class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;

        Handler(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }

        int priority() {
            return method.getAnnotation(EventHandler.class).priority().ordinal();
        }
    }

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Reads every plugin.yml on the class path but those named in skip, loads them so that each
     * comes after what it depends or soft-depends on, then enables them in that order.
     */
    public void loadPlugins(Collection<String> skip) {
        List<YamlConfiguration> pending = new ArrayList<YamlConfiguration>();
        try {
            // Plug-ins come from plugin.yml resources on the class path, not from jars in the
            // plugins folder as in Bukkit.
            Enumeration<URL> urls = getClass().getClassLoader().getResources("plugin.yml");
            while (urls.hasMoreElements()) {
                try (Reader in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    YamlConfiguration description = YamlConfiguration.loadConfiguration(in);
                    if (!skip.contains(description.getString("name"))) {
                        pending.add(description);
                    }
                }
            }
        } catch (Exception ex) {
            server.getLogger().log(Level.SEVERE, "Cannot read plugin.yml: " + ex);
        }
        // A plug-in whose depend names an absent or skipped plug-in still loads here; Bukkit
        // refuses to load it.
        while (!pending.isEmpty()) {
            YamlConfiguration next = pending.get(0);
            for (YamlConfiguration description : pending) {
                if (!dependsOnPending(description, pending)) {
                    next = description;
                    break;
                }
            }
            pending.remove(next);
            load(next);
        }
        for (JavaPlugin plugin : getPlugins()) {
            server.getLogger().info("Enabling " + plugin.getName());
            // No PluginEnableEvent is fired here, unlike Bukkit.
            plugin.setEnabled(true);
        }
    }

    private static boolean dependsOnPending(YamlConfiguration description, List<YamlConfiguration> pending) {
        List<String> needs = description.getStringList("depend");
        needs.addAll(description.getStringList("softdepend"));
        for (YamlConfiguration other : pending) {
            if (needs.contains(other.getString("name"))) {
                return true;
            }
        }
        return false;
    }

    private void load(YamlConfiguration description) {
        String name = description.getString("name");
        try {
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).newInstance();
            plugin.init(server, description, new File(new File(server.getFolder(), "plugins"), name));
            plugins.put(name, plugin);
        } catch (Exception ex) {
            server.getLogger().log(Level.SEVERE, "Cannot load " + name + ": " + ex);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public List<JavaPlugin> getPlugins() {
        return new ArrayList<JavaPlugin>(plugins.values());
    }

    /** The command of an enabled plug-in, or null. */
    public Command getCommand(String name) {
        for (JavaPlugin plugin : plugins.values()) {
            if (plugin.isEnabled() && plugin.getCommand(name) != null) {
                return plugin.getCommand(name);
            }
        }
        return null;
    }

    /** Registers the listener's public @EventHandler methods that take one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit also registers non-public handler methods and throws if the plug-in is not
        // enabled; this stub does neither.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /** Passes the event to each handler that takes it, LOWEST priority first, MONITOR last. */
    public void callEvent(Event event) {
        List<Handler> called = new ArrayList<Handler>();
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                called.add(handler);
            }
        }
        Collections.sort(called, new Comparator<Handler>() {
            @Override
            public int compare(Handler a, Handler b) {
                return a.priority() - b.priority();
            }
        });
        for (Handler handler : called) {
            if (!handler.plugin.isEnabled()) {
                continue;
            }
            try {
                // Bukkit skips ignoreCancelled handlers for cancelled events; this stub has no
                // such check.
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + handler.plugin.getName() + ": " + ex.getCause(), ex.getCause());
            } catch (IllegalAccessException ex) {
                server.getLogger().log(Level.SEVERE, ex.toString());
            }
        }
    }

    /** Calls onDisable, then drops the plug-in's listeners and tasks. */
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            ((JavaPlugin) plugin).setEnabled(false);
            // Unlike Bukkit, no PluginDisableEvent is fired before the tasks and listeners are
            // dropped.
            server.getScheduler().cancelTasks(plugin);
            for (Iterator<Handler> it = handlers.iterator(); it.hasNext();) {
                if (it.next().plugin == plugin) {
                    it.remove();
                }
            }
        }
    }

    public void disablePlugins() {
        List<JavaPlugin> all = getPlugins();
        Collections.reverse(all);
        for (JavaPlugin plugin : all) {
            disablePlugin(plugin);
        }
    }
}
