/* Stand-in for MythicDrops' tier look-ups (stubs/, see README). */
package net.nunnerycode.bukkit.mythicdrops.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier;
import net.nunnerycode.bukkit.mythicdrops.tiers.TierMap;

public final class TierUtil {
    private static final Random RANDOM = new Random();

    private TierUtil() {
    }

    /** The tier with this name or display name, or null. */
    public static Tier getTier(String name) {
        for (Tier tier : TierMap.getInstance().values()) {
            if (tier.getName().equalsIgnoreCase(name) || tier.getDisplayName().equalsIgnoreCase(name)) {
                return tier;
            }
        }
        return null;
    }

    public static Tier randomTier() {
        return randomTier(TierMap.getInstance().values());
    }

    /** A random one of the tiers, or null when there are none. */
    public static Tier randomTier(Collection<Tier> tiers) {
        List<Tier> list = new ArrayList<Tier>(tiers);
        return list.isEmpty() ? null : list.get(RANDOM.nextInt(list.size()));
    }
}
