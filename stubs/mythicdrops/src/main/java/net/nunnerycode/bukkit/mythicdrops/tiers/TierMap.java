/* Stand-in for MythicDrops' map of all tiers by name (stubs/, see README). */
package net.nunnerycode.bukkit.mythicdrops.tiers;

import java.util.LinkedHashMap;

import net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier;

public final class TierMap extends LinkedHashMap<String, Tier> {
    private static final TierMap INSTANCE = new TierMap();

    private TierMap() {
    }

    public static TierMap getInstance() {
        return INSTANCE;
    }
}
