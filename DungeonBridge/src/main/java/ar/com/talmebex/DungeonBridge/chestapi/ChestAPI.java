/*
 * Fills a chest's inventory with randomly generated items from the DiabloDrops or MythicDrops
 * plugin, steered by a FileConfiguration. Each instance holds mutable state: the target chest, the
 * active config, the top-level section (destination) and the entry name under it. These must be
 * set through the constructors or setters before FillChest runs. FillWorldChest and FillChestType
 * choose the config for each loaded drop plugin, then call FillChest. FillChest reads the item
 * range, draws a count, picks tiers, builds each item with BuildItem, adds it, and shuffles the
 * chest contents.
 */
package ar.com.talmebex.DungeonBridge.chestapi;

import ar.com.talmebex.DungeonBridge.DungeonBridge;

import java.util.HashSet;
import java.util.List;

import net.nunnerycode.bukkit.mythicdrops.MythicDropsPlugin;
import net.nunnerycode.bukkit.mythicdrops.items.CustomItemMap;
import net.nunnerycode.bukkit.mythicdrops.items.MythicDropBuilder;
import net.nunnerycode.bukkit.mythicdrops.tiers.TierMap;
import net.nunnerycode.bukkit.mythicdrops.utils.TierUtil;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.deathmarine.diablodrops.tier.Tier;

/**
 * API for filling chests with items It will contains methods to return the
 * number of items and items for a chest, depending on the way the chest will be
 * filled and if RPG items are enabled or not.
 * 
 * 
 */
public class ChestAPI {
	/**
	 * Supplies the random source, debug logging, the loaded drop plugins (md, dd), their configs
	 * and ChestsConfig.
	 */
	private final DungeonBridge plugin;
	private FileConfiguration Dconfig;
	/**
	 * Every FillChest lookup is keyed as destination + "." + name + ".ChestFill...", so this field
	 * selects the config section.
	 */
	private String destination = "Worlds"; // Worlds or ChestTypes
	private Chest ChestToFill;
	/**
	 * Holds a world name in "Worlds" mode or a chest type in "ChestTypes" mode.
	 */
	private String name;

	/**
	 * Leaves chest, config and name unset, so the setters must be called before any fill.
	 */
	public ChestAPI(final DungeonBridge instance) {
		plugin = instance;
	}

	/**
	 * 
	 * @param instance
	 *            Plugin
	 * @param Dconfig
	 *            FileConfiguration
	 * @param tchest
	 *            Chest
	 */
	public ChestAPI(final DungeonBridge instance,
			final FileConfiguration Dconfig, final Chest tchest) {
		plugin = instance;
		setChestBlock(tchest.getBlock());
		setConfig(Dconfig);
		// The name is not set here, because FillChest in "Worlds" mode derives it from the chest's
		// world.
		setDestination("Worlds");
	}

	public ChestAPI(final DungeonBridge instance, final Chest tchest) {
		plugin = instance;
		setChestBlock(tchest.getBlock());
		// No config is set; FillWorldChest and FillChestType assign one before calling FillChest.
		setName(tchest.getWorld().getName());
	}

	public int FillWorldChest(final FileConfiguration Dconfig,
			final Chest tchest) {
		plugin.debug("World refill enabled for "
				+ Dconfig.getString("Generator"));
		setChestBlock(tchest.getBlock());
		setConfig(Dconfig);
		return FillChest();
	}

	public void setConfig(final FileConfiguration config) {
		Dconfig = config;
	}

	public void setDestination(final String dest) {
		destination = dest;
	}

	public void setChestBlock(final Block ctf) {
		// The cast fails with ClassCastException when the block's state is not a Chest.
		ChestToFill = (Chest) ctf.getState();
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Performs an in-place Fisher–Yates shuffle that also moves empty slots, which scatters the
	 * added items across the chest.
	 */
	private ItemStack[] scramble(final ItemStack[] chestitems) {
		for (int i = chestitems.length - 1; i > 0; i--) {
			final int index = plugin.random.nextInt(i + 1);
			final ItemStack item = chestitems[index];
			chestitems[index] = chestitems[i];
			chestitems[i] = item;
		}

		return chestitems;
	}

	private int getNumberOfItems(final int Max, final int Min) {
		// Returns a value in the inclusive range; with Max 3 and Min 0, Math.random()*4 truncates
		// to 0..3.
		return Min + (int) (Math.random() * ((Max - Min) + 1));
	}

	/**
	 * To overwrite
	 * 
	 * @param chest
	 * @param noi
	 * @param p
	 * @param tiername
	 * @param itemname
	 */
	public void ShowFillChestDebug(final Chest chest, final int noi,
			final int p, final String tiername, final String itemname) {
	}

	/**
	 * Build ItemStack cis of a Tier tn
	 * 
	 * @param cis
	 *            ItemStack
	 * @param tn
	 *            String
	 */
	private ItemStack BuildItem(ItemStack cis, final String tn) {
		String tiername = tn;
		// The DiabloDrops path always returns inside this block, so MythicDrops generation only
		// runs for other generators.
		if (Dconfig.getString("Generator").equals("DiabloDrops")) {
			if (tiername.isEmpty()) {
				final HashSet<Tier> tiers = plugin.dd.tiers;

				// An empty tier name means a random tier is picked by indexing an array copy of
				// the tier set.
				tiername = tiers.toArray(new Tier[tiers.size()])[plugin.random
						.nextInt(tiers.size())].getDisplayName();
				// Generation is retried until the drop API yields an item.
				while (cis == null) {
					cis = plugin.dd.getDropAPI().getItem(
							plugin.dd.getDropAPI().getTier(tiername));
				}
				return cis;
			} else {
				while (cis == null) {
					cis = plugin.dd.getDropAPI().getItem(
							plugin.dd.getDropAPI().getTier(tiername));
				}
				return cis;
			}
		}

		if (plugin.md != null) {
			net.nunnerycode.bukkit.mythicdrops.api.tiers.Tier tier;
			if (tiername.isEmpty()) {
				tier = TierUtil.randomTier(TierMap.getInstance().values());
				tiername = tier.getName();
			} else {
				tier = TierUtil.getTier(tiername);
			}
			while (cis == null) {
				// "CustomItem" acts as a marker that picks a random MythicDrops custom item
				// instead of a tiered drop.
				if (!tiername.equals("CustomItem")) {
					cis = new MythicDropBuilder(
							MythicDropsPlugin.getInstance()).withTier(tier)
							.build();
				} else {
					final CustomItemMap customItemMap = CustomItemMap
							.getInstance();
					cis = customItemMap.getRandom().toItemStack();
				}
			}
		}
		// The item is still null here when the generator is not DiabloDrops and MythicDrops is
		// absent, unless the caller passed one in.
		if (cis != null) {
			return cis;
		} else {
			plugin.debug("Failed to fill chest, cis is null " + tiername);
			return null;
		}
	}

	/**
	 * Fills the chest and logs its coordinates and the reason, then returns FillChest's count.
	 */
	public int FilledChest(final String Reason) {
		final int r = FillChest();
		if (r > 0) {
			plugin.debug("Filled chest " + ChestToFill.getX() + ","
					+ ChestToFill.getY() + "," + ChestToFill.getZ()
					+ " because of " + Reason);
		} else {
			plugin.debug("noi=" + r + " to fill chest " + ChestToFill.getX()
					+ "," + ChestToFill.getY() + "," + ChestToFill.getZ()
					+ " because of " + Reason);
		}

		return r;
	}

	/**
	 * Fill a chest of a world
	 * @return number of items added to the chest
	 */
	public int FillChest() {
		final Inventory chestInv = ChestToFill.getBlockInventory();
		if (chestInv == null) {
			plugin.debug("on crap chestInv is null");
		}

		if (destination.equals("Worlds")) {
			// In "Worlds" mode the world name overwrites name on each call.
			name = ChestToFill.getWorld().getName();

		} else if (destination.equals("ChestTypes")) {
			final String world = ChestToFill.getWorld().getName();
			final String loc = ChestToFill.getX() + "," + ChestToFill.getY()
					+ "," + ChestToFill.getZ();
			// In "ChestTypes" mode the type comes from ChestsConfig at
			// Worlds.<world>.<x,y,z>.Type.
			name = plugin.ChestsConfig.getString("Worlds." + world + "." + loc
					+ ".Type");
			plugin.debug("Checking chest: " + loc + "of world: " + world);
			plugin.debug("Checking chest: "
					+ loc
					+ " Of type "
					+ plugin.ChestsConfig.getString("Worlds." + world + "."
							+ loc + ".Type"));
			plugin.debug("MinItenms: (" + destination + "." + name
					+ ".ChestFill.MinItems" + ") "
					+ Dconfig.getInt(destination + "." + name + ".ChestFill.MinItems"));

			plugin.debug("MaxItenms: "
					+ Dconfig.getInt(destination + "." + name
							+ ".ChestFill.MaxItems"));
		}
		// Arguments are ordered Max, Min. Missing keys default to 3 and 0, giving 0 to 3 items.
		int noi = getNumberOfItems(
				Dconfig.getInt(destination + "." + name + ".ChestFill.MaxItems", 3),
				Dconfig.getInt(destination + "." + name + ".ChestFill.MinItems", 0));
		plugin.debug("Number of " + Dconfig.getString("Generator")
				+ " items will be " + noi
				+ "("
				+ Dconfig.getInt(destination + "." + name + ".ChestFill.MinItems") + "-"
				+ Dconfig.getInt(destination + "." + name + ".ChestFill.MaxItems") + ")");

		if (noi > 0) {

			ItemStack cis = null;

			List<String> ctiers = null;
			// ChooseTiers restricts the draw to the configured list; otherwise every tier of the
			// active generator is eligible.
			if (Dconfig.getBoolean(destination + "." + name + ".ChestFill.ChooseTiers")) {
				ctiers = Dconfig.getStringList(destination
						+ "." + name + ".ChestFill.Tiers");
			} else {
				if (Dconfig.getString("Generator").equals("MythicDrops")) {
					ctiers = plugin.getMDTiers();
				}
				if (Dconfig.getString("Generator").equals("DiabloDrops")) {
					ctiers = plugin.getDDTiers();
				}
			}
			// One extra index equal to ctiers.size() stands for a custom item. For example, 3
			// tiers plus CustomItems give tiern 4, so nextInt(4) returning 3 builds a custom item.
			int tiern = ctiers.size();
			// The extra custom-item slot is added only for the MythicDrops config.
			if (Dconfig.getString("Generator").equals("MythicDrops")) {
				if (Dconfig.getBoolean(destination + "." + name + ".ChestFill.CustomItems")) {
					plugin.debug("Adding CustomItem to possible item fill");
					tiern++;
				}
			}
			// ChooseTiers with an empty Tiers list and no custom items leaves nothing to draw from.
			if (tiern == 0) {
				return 0;
			}
			for (int i = 0; i < noi; i++) {
				cis = null;
				final int choosentier = plugin.random.nextInt(tiern);
				if ((choosentier == ctiers.size())
						&& Dconfig.getBoolean(destination + "." + name + ".ChestFill.CustomItems")) {
					cis = BuildItem(cis, "CustomItem");
					ShowFillChestDebug(ChestToFill, noi, i,
							Dconfig.getString("Generator") + "  " + "CustomItem ", cis
									.getItemMeta().getDisplayName());
				} else {
					plugin.debug("choosentier is " + choosentier
							+ " and ctiers.size is " + ctiers.size() + "="
							+ ctiers.get(choosentier));
					cis = BuildItem(cis, ctiers.get(choosentier));
					ShowFillChestDebug(ChestToFill, noi, i,
							Dconfig.getString("Generator") + "  "
									+ ctiers.get(choosentier), cis.getItemMeta()
									.getDisplayName());
				}

				if (cis != null) {
					// addItem places the item in the first free or stackable slot, so the shuffle
					// afterwards spreads the items out.
					chestInv.addItem(cis);
				}
			} // End for item to fill
			// Shuffling runs once after all items are added, and the drawn count is returned
			// rather than the number actually added.
			chestInv.setContents(scramble(chestInv.getContents()));
			return noi;
		} else {
			plugin.debug("No " + Dconfig.getString("Generator")
					+ " items for this chest " + noi);
			return noi;
		}
	}

	public int FillChestType() {
		int filled = 0;
		// The chest type is looked up by world and "x,y,z" coordinates, the same key FillChest
		// uses in this mode.
		setDestination("ChestTypes");
		final String loc = ChestToFill.getX() + "," + ChestToFill.getY() + ","
				+ ChestToFill.getZ();
		name = plugin.ChestsConfig.getString("Worlds."
				+ ChestToFill.getWorld().getName() + "." + loc + ".Type");
		// MythicDrops and DiabloDrops are each checked with their own config. The first result is
		// assigned and the second is added, so the total covers both.
		if (plugin.md != null) {
			setConfig(plugin.MDconfig);
			// A fill happens only when the type has a section in that config and its Enable flag
			// is true.
			if (Dconfig.isConfigurationSection("ChestTypes." + name)) {
				if (Dconfig.getBoolean("ChestTypes." + name + ".Enable")) {
					filled = FillChest();
				}
			}
		}
		if (plugin.dd != null) {

			setConfig(plugin.DDconfig);
			if (Dconfig.isConfigurationSection("ChestTypes." + name)) {
				if (Dconfig.getBoolean("ChestTypes." + name + ".Enable")) {
					filled += FillChest();
				}
			}
		}

		return filled;
	}

	/**
	 * The section check uses name before FillChest runs, so name must already hold the world name,
	 * as set by the chest-only constructor or setName.
	 */
	public int FillWorldChest() {
		int filled = 0;

		setDestination("Worlds");
		if (plugin.md != null) {
			setConfig(plugin.MDconfig);
			if (Dconfig.isConfigurationSection("Worlds." + name)) {
				if (Dconfig.getBoolean("Worlds." + name + ".Enable")) {
					filled = FillChest();
				}
			}
		}
		if (plugin.dd != null) {
			setConfig(plugin.DDconfig);
			if (Dconfig.isConfigurationSection("Worlds." + name)) {
				if (Dconfig.getBoolean("Worlds." + name + ".Enable")) {
					filled += FillChest();
				}
			}
		}
		return filled;
	}
}
