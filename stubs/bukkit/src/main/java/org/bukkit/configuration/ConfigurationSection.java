/* Stand-in for Bukkit's ConfigurationSection: nested sections in insertion order, read and
 * written by dotted paths (stubs/, see README). */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    /** Only the direct keys; the stand-in has no deep listing. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(values.keySet());
    }

    /**
     * deep is ignored here, while Bukkit's getValues(true) also lists nested paths.
     */
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<String, Object>(values);
    }

    /** The section that holds the last part of path, made on the way when create is set. */
    private ConfigurationSection parent(String path, boolean create) {
        ConfigurationSection section = this;
        // The separator is always a dot here; Bukkit takes it from the root's
        // options().pathSeparator().
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1 && section != null; i++) {
            Object child = section.values.get(parts[i]);
            if (!(child instanceof ConfigurationSection) && create) {
                child = new ConfigurationSection();
                section.values.put(parts[i], child);
            }
            section = child instanceof ConfigurationSection ? (ConfigurationSection) child : null;
        }
        return section;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * Unlike Bukkit's get, nothing falls back to default values, since the stub keeps none.
     */
    public Object get(String path) {
        ConfigurationSection section = parent(path, false);
        return section == null ? null : section.values.get(last(path));
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** null removes the entry; a Map or a section becomes a section; an array becomes a list. */
    public void set(String path, Object value) {
        ConfigurationSection section = parent(path, value != null);
        if (section != null) {
            section.put(last(path), value);
        }
    }

    void put(String key, Object value) {
        if (value instanceof ConfigurationSection) {
            value = ((ConfigurationSection) value).values;
        }
        if (value == null) {
            values.remove(key);
        } else if (value instanceof Map) {
            ConfigurationSection child = new ConfigurationSection();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                child.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            values.put(key, child);
        } else if (value instanceof Object[]) {
            values.put(key, new ArrayList<Object>(Arrays.asList((Object[]) value)));
        } else {
            values.put(key, value);
        }
    }

    /** Replaces whatever stood at path with an empty section. */
    public ConfigurationSection createSection(String path) {
        set(path, new LinkedHashMap<String, Object>());
        return getConfigurationSection(path);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public boolean isBoolean(String path) {
        return get(path) instanceof Boolean;
    }

    public boolean isInt(String path) {
        return get(path) instanceof Integer;
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                // Bukkit keeps only strings, numbers, booleans and characters from the list; this
                // stub takes every non-null item's toString().
                if (item != null) {
                    list.add(item.toString());
                }
            }
        }
        return list;
    }

    /** Plain nested maps and lists, as YAML writes them. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
        }
        return map;
    }
}
