/* Stand-in for Bukkit's JavaPlugin: a plug-in's data folder, config.yml and commands (stubs/,
 * see README). */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private FileConfiguration config;
    private boolean enabled;
    private final Map<String, Command> commands = new HashMap<String, Command>();

    /** Called by the server once, before the plug-in is enabled. */
    public final void init(Server server, ConfigurationSection description, File dataFolder) {
        this.server = server;
        this.name = description.getString("name");
        this.dataFolder = dataFolder;
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) {
            for (String command : declared.getKeys(false)) {
                commands.put(command, new Command(declared.getString(command + ".usage")));
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** Marks the plug-in enabled or not, then calls onEnable or onDisable. */
    public final void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            if (enable) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    /**
     * Exact-name look-up: Bukkit lower-cases the name and also finds aliases, so here other casing
     * or an alias gives null.
     */
    public Command getCommand(String command) {
        return commands.get(command);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Bukkit also sets the config.yml bundled in the plug-in jar as defaults; this stub never
     * does.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException ex) {
            server.getLogger().log(Level.SEVERE, "Could not save config.yml of " + name + ": " + ex);
        }
    }
}
