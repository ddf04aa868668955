package ar.com.talmebex.DungeonBridge;

import java.util.ArrayList;
import java.util.List;

import net.nunnerycode.bukkit.mythicdrops.api.items.ItemGenerationReason;
import net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Scans one chunk's tile entities and fills a random subset of its chests with MythicDrops items.
 */
public class DBCTask implements Runnable {

	private final Chunk chunk;

	public DBCTask(Chunk chunk) {
		this.chunk = chunk;
	}

	public List<Chest> getChests(Chunk chunkToScan) {
		List<Chest> chests = new ArrayList<Chest>();
		BlockState[] blocktiles = chunkToScan.getTileEntities();
		for (BlockState bs : blocktiles) {
			if (bs.getType() == Material.CHEST) {
				Chest tchest = (Chest) bs.getBlock().getState();
				// The configured Chance is compared against a draw of 0 to 100. With Chance 50,
				// draws 0 to 49 pass, which is 50 of 101 values.
				int chance = DungeonBridge.instance.getConfig().getInt(
					"Worlds." + chunkToScan.getWorld().getName()
						+ ".ChestFill.Chance", 50);
				// Chance 0 never passes, and neither does a negative Chance. Chance 101 or more
				// always passes.
				int res = DungeonBridge.instance.random.nextInt(101);
				if (res < chance)
					chests.add(tchest);
			}
		}
		return chests;
	}

	@Override
	public void run() {

		List<Chest> chests = getChests(chunk);

		for (Chest chest : chests) {
			fillChest(chest);
		}
	}

	/**
	 * Fills one chest with between MinItems and MaxItems items, both inclusive. With Min 1 and Max
	 * 3, the draw is 0 to 2, giving 1 to 3. With Min 3 and Max 1, the range term is -1 and the
	 * cast yields 0, so the count is always 3.
	 */
	public void fillChest(Chest chest) {

		List<String> ctiers =
			DungeonBridge.instance.getConfig().getStringList(
				"Worlds." + chest.getWorld().getName() + ".ChestFill.Tiers");

		// Retrieve the MaxItem from our Config File
		int Max =
			DungeonBridge.instance.getConfig().getInt(
				"Worlds." + chest.getWorld().getName() + ".ChestFill.MaxItems", 0);
		// Retrieve the MinItem from our Config File
		int Min =
			DungeonBridge.instance.getConfig().getInt(
				"Worlds." + chest.getWorld().getName() + ".ChestFill.MinItems", 0);

		// Modify the range as per number of min & max items in our config. We add number between
		// min and max values. If min & max differ, we add a random range.
		int noi = Min + (int) (Math.random() * ((Max - Min) + 1));

		// Target the individual chest
		Inventory chestInv = chest.getBlockInventory();

		// How many items we want to add
		int max = noi;
		// A count of zero or less leaves the chest contents untouched.
		if (max > 0) {

			// With ChooseTiers on, the world's Tiers list must be non-empty, because
			// Random.nextInt throws on a zero bound.
			ItemStack cis;

			// Add items to Chest in Inventory
			for (int i = 0; i < max; i++) {

				// Draw only from the tiers configured for this world
				if (DungeonBridge.instance.getConfig().getBoolean(
					"Worlds." + chest.getWorld().getName() + ".ChestFill.ChooseTiers")) {
					// Pick a tier randomly from the configured tiers
					int tiern = DungeonBridge.instance.random.nextInt(ctiers.size());
					// Looked up once, so the retries below reuse it.
					Tier tier = DungeonBridge.instance.md.getTierManager().getTierFromName(
						ctiers.get(tiern));
					// Randomly generate an EXTERNAL Item stack.
					cis =
						DungeonBridge.instance.md.getDropManager().constructItemStackFromTier(
							tier, ItemGenerationReason.EXTERNAL);
					// This retries the same tier until MythicDrops returns an item, while the name
					// matches a tier. A name that matches none gets no item and its slot is left.
					while (cis == null && tier != null) {
						cis =
							DungeonBridge.instance.md.getDropManager().constructItemStackFromTier(
								tier, ItemGenerationReason.EXTERNAL);
					}
					if (cis == null)
						continue;
					if (DungeonBridge.instance.config.getBoolean("Debug")) {
						int p = i + 1;
						DungeonBridge.instance
							.log("Filling chest at " + String.valueOf(chest.getX()) + ","
								+ String.valueOf(chest.getY()) + ","
								+ String.valueOf(chest.getZ()) + " with tier: "
								+ ctiers.get(tiern) + ": Drop: "
								+ cis.getItemMeta().getDisplayName() + " as " + String.valueOf(p)
								+ " of " + String.valueOf(noi));
					}
				} else {
					if (DungeonBridge.instance.config.getBoolean("Debug")) {
						int p = i + 1;
						DungeonBridge.instance.log("Filling with random MD item "
							+ String.valueOf(p) + "/" + String.valueOf(noi));
					}
					cis =
						DungeonBridge.instance.md.getDropManager().generateItemStack(
							ItemGenerationReason.EXTERNAL);
					while (cis == null)
						cis =
							DungeonBridge.instance.md.getDropManager().generateItemStack(
								ItemGenerationReason.EXTERNAL);
				}

				// This logs once per item placed, not once per chest.
				if (DungeonBridge.instance.config.getBoolean("ShowChestsLoc"))
					DungeonBridge.instance.log("Filled chest on x:" + String.valueOf(chest.getX())
						+ ", Y:" + String.valueOf(chest.getY()) + ", Z:"
						+ String.valueOf(chest.getZ()));

				// Item i goes into slot i, so anything already in slots 0 to max-1 is replaced.
				chestInv.setItem(i, cis);

			}
		} else {
			if (DungeonBridge.instance.config.getBoolean("Debug1"))
				DungeonBridge.instance.log("No items for this chest " + String.valueOf(noi));
		}
	}

}
