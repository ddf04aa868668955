/* Stand-in for another plug-in's chest registry, which DBListener fills when it is there; nothing
 * here hands one in (stubs/, see README). */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class ChestRegistry {
    public final Map<Block, List<ItemStack>> blocks = new HashMap<Block, List<ItemStack>>();

    public boolean isEnabled() {
        return true;
    }
}
