package ar.com.talmebex.DungeonBridge;

import java.util.List;

import net.nunnerycode.bukkit.mythicdrops.api.items.ItemGenerationReason;
import net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier;

import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Fills a single given chest, using the same per-world settings and count rules as the chunk task.
 */
public class DBTask implements Runnable {

	private final Chest chest;

	public DBTask(final Chest chest) {
		this.chest = chest;
	}

	@Override
	public void run() {
		// check the world's config settings and see what tiers we get.

		List<String> ctiers =
			DungeonBridge.instance.getConfig().getStringList(
				"Worlds." + this.chest.getWorld().getName() + ".ChestFill.Tiers");

		// Retrieve the MaxItem from our Config File
		int Max =
			DungeonBridge.instance.getConfig().getInt(
				"Worlds." + this.chest.getWorld().getName() + ".ChestFill.MaxItems", 0);
		// Retrieve the MinItem from our Config File
		int Min =
			DungeonBridge.instance.getConfig().getInt(
				"Worlds." + this.chest.getWorld().getName() + ".ChestFill.MinItems", 0);

		// Modify the range as per number of min & max items in our config. We add number between
		// min and max values. If min & max differ, we add a random range.
		int noi = Min + (int) (Math.random() * ((Max - Min) + 1));

		// Target the individual chest
		Inventory chestInv = this.chest.getBlockInventory();

		// How many items we want to add
		int max = noi;
		// The count is Min plus a draw over (Max - Min + 1). When Max is below Min the draw
		// truncates to 0 and the count is Min. A count of zero or less adds nothing.
		if (max > 0) {

			// When ChooseTiers is on, the Tiers list must hold at least one name, since
			// Random.nextInt throws on a zero bound.
			ItemStack cis;

			// Add items to Chest in Inventory
			for (int i = 0; i < max; i++) {

				// Draw only from the tiers configured for this world
				if (DungeonBridge.instance.getConfig().getBoolean(
					"Worlds." + this.chest.getWorld().getName() + ".ChestFill.ChooseTiers")) {
					// Pick a tier randomly from the configured tiers
					int tiern = DungeonBridge.instance.random.nextInt(ctiers.size());
					// Looked up once, so the retries below reuse it.
					Tier tier = DungeonBridge.instance.md.getTierManager().getTierFromName(
						ctiers.get(tiern));
					// Randomly generate an EXTERNAL Item stack.
					cis =
						DungeonBridge.instance.md.getDropManager().constructItemStackFromTier(
							tier, ItemGenerationReason.EXTERNAL);
					// This keeps regenerating from the chosen tier until a non-null stack comes
					// back, while the name matches a tier. A name that matches none gets no stack
					// and its slot is left.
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
							.log("Filling chest at " + String.valueOf(this.chest.getX()) + ","
								+ String.valueOf(this.chest.getY()) + ","
								+ String.valueOf(this.chest.getZ()) + " with tier: "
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
					// This repeats until MythicDrops returns a stack, so a null is never written
					// to the chest.
					while (cis == null)
						cis =
							DungeonBridge.instance.md.getDropManager().generateItemStack(
								ItemGenerationReason.EXTERNAL);
				}

				if (DungeonBridge.instance.config.getBoolean("ShowChestsLoc"))
					DungeonBridge.instance.log("Filled chest on x:"
						+ String.valueOf(this.chest.getX()) + ", Y:"
						+ String.valueOf(this.chest.getY()) + ", Z:"
						+ String.valueOf(this.chest.getZ()));

				// Slot i is overwritten, so existing items in the first max slots are replaced.
				chestInv.setItem(i, cis);

			}
		}
	}

}
