/* Stand-in for a DiabloDrops tier: a name, a display name and the kind of item it makes (stubs/,
 * see README). */
package us.deathmarine.diablodrops.tier;

import org.bukkit.Material;

public class Tier {
    private final String name;
    private final String displayName;
    private final Material material;

    public Tier(String name, String displayName, Material material) {
        this.name = name;
        this.displayName = displayName;
        this.material = material;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Material getMaterial() {
        return material;
    }
}
