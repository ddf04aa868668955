/* Stand-in for MythicDrops' map of custom items by name (stubs/, see README). */
package net.nunnerycode.bukkit.mythicdrops.items;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

import net.nunnerycode.bukkit.mythicdrops.api.items.CustomItem;

public final class CustomItemMap extends LinkedHashMap<String, CustomItem> {
    private static final CustomItemMap INSTANCE = new CustomItemMap();
    private final Random random = new Random();

    private CustomItemMap() {
    }

    public static CustomItemMap getInstance() {
        return INSTANCE;
    }

    /** A random custom item, or null when there are none. */
    public CustomItem getRandom() {
        return isEmpty() ? null : new ArrayList<CustomItem>(values()).get(random.nextInt(size()));
    }
}
