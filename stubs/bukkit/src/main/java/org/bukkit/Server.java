/* Stand-in for the Bukkit server: holds the worlds, the plug-ins, the scheduler and the console
 * logger; no terrain, players or network (stubs/, see README). */
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final List<World> worlds = new ArrayList<World>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler(this);

    /**
     * Starts in folder with the world "world", then loads and enables every plug-in whose
     * plugin.yml is on the class path, but those named in skip.
     */
    public Server(File folder, Collection<String> skip) {
        this.folder = folder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
        worlds.add(new World("world"));
        pluginManager.loadPlugins(skip);
    }

    public File getFolder() {
        return folder;
    }

    public Logger getLogger() {
        return logger;
    }

    public List<World> getWorlds() {
        return new ArrayList<World>(worlds);
    }

    public World getWorld(String name) {
        for (World world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    /** Adds the world to the server's worlds, then fires WorldInitEvent. */
    public World createWorld(String name) {
        World world = getWorld(name);
        if (world == null) {
            world = new World(name);
            worlds.add(world);
            pluginManager.callEvent(new WorldInitEvent(world));
        }
        return world;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Disables the plug-ins, last enabled first. */
    public void shutdown() {
        pluginManager.disablePlugins();
    }
}
