/*
 * Runs chest fills on a test server: chunks loaded in configured worlds, chosen tiers with custom
 * items, a direct DBTask run and FillChestEvent calls. Each test writes YAML settings, starts the
 * server, sends text lines and advances ticks. It then reads back chest contents, the log or the
 * rewritten files.
 */
package ar.com.talmebex.DungeonBridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** New-chunk fills and FillChestEvent, through ChestAPI. */
class ChestFillTest extends ServerTest {

	@Test
	void newChunkChestGetsItemsFromEachGeneratorThatEnablesTheWorld() throws Exception {
		// The MythicDrops file asks for two items and the DiabloDrops file asks for one, so the
		// chest should end with three.
		fillWith("MDConfig.yml", "Worlds.world", 2);
		fillWith("DDConfig.yml", "Worlds.world", 1);
		set("config.yml", "ShowChestsLoc", true);
		start();
		// Only world is configured, so the chest in other is a control that must stay empty.
		line("world other", "place world 5 64 5", "place other 5 64 5", "load world 0 0", "load other 0 0");
		// DBWCPListener delays DBCTask by 30 ticks, so after 29 ticks the chest is still empty and
		// the fill lands on the 30th.
		ticks(29);
		assertTrue(items(5, 64, 5).isEmpty());
		ticks(1);
		List<String> names = items(5, 64, 5);
		assertEquals(3, names.size());
		assertEquals(2, count(names, "Common|Legendary"));
		// Tier names tell the sources apart: Common or Legendary items come from MythicDrops, and
		// Magical or Unidentified items come from DiabloDrops.
		assertEquals(1, count(names, "Magical|Unidentified"));
		assertTrue(output().contains("World world: Filled chest on 5,64,5"));
		assertTrue(line("show other 5 64 5").contains("holds 0 items"));
	}

	@Test
	void chosenTiersCustomItemsAndCleanFill() throws Exception {
		fillWith("MDConfig.yml", "Worlds.world", 4);
		set("MDConfig.yml", "Worlds.world.ChestFill.ChooseTiers", true, "Worlds.world.ChestFill.Tiers",
				Arrays.asList("Legendary"), "Worlds.world.CleanFill", true);
		fillWith("MDConfig.yml", "Worlds.custom", 3);
		set("MDConfig.yml", "Worlds.custom.ChestFill.ChooseTiers", true, "Worlds.custom.ChestFill.Tiers",
				Arrays.asList(), "Worlds.custom.ChestFill.CustomItems", true);
		// DiabloDrops is left out here, so only MythicDrops fills chests.
		start("DiabloDrops");
		// The config check adds a CleanFill flag to the custom section, which was written without
		// one.
		assertTrue(yml("MDConfig.yml").isBoolean("Worlds.custom.CleanFill"));
		line("world custom", "place world 1 1 1", "place custom 1 1 1");
		ItemStack old = new ItemStack(Material.STONE);
		ItemMeta meta = old.getItemMeta();
		meta.setDisplayName("Old stone");
		old.setItemMeta(meta);
		// The stone is placed before the load and must be gone afterwards, because CleanFill
		// empties the chest before filling it.
		chest(1, 1, 1).getBlockInventory().addItem(old);
		line("load world 0 0", "load custom 0 0");
		ticks(30);
		// Four items that are all Legendary show that the chosen tier was used and that the old
		// stone was cleared.
		assertEquals(Arrays.asList(4L, 4), Arrays.asList(count(items(1, 1, 1), "Legendary"), items(1, 1, 1).size()));
		// An empty tier list with CustomItems on gives the custom item once for each of the three
		// slots.
		assertTrue(line("show custom 1 1 1").contains("holds 3 items: Excalibur, Excalibur, Excalibur"));
	}

	@Test
	void dungeonChestTaskFillsFromItsWorldInConfigYml() throws Exception {
		set("config.yml", "Worlds.world.ChestFill.MinItems", 2, "Worlds.world.ChestFill.MaxItems", 2);
		start("DiabloDrops");
		line("place world 5 64 5");
		// DBTask reads its ChestFill settings from config.yml rather than from a drop-plugin file,
		// and here it runs directly without scheduling.
		new DBTask(chest(5, 64, 5)).run();
		assertEquals(2, items(5, 64, 5).size());
	}

	@Test
	void fillChestEventFillsFromTheNamedChestsEntry() throws Exception {
		set("MDConfig.yml", "Chests.Vault.ChestFill.MinItems", 2, "Chests.Vault.ChestFill.MaxItems", 2);
		start("DiabloDrops");
		line("place world 3 3 3", "place world 4 4 4 STONE");
		// The event's name selects the Chests entry of that name in MDConfig.yml.
		server.getPluginManager().callEvent(new FillChestEvent(server.getWorld("world").getBlockAt(3, 3, 3), "Vault"));
		assertEquals(2, items(3, 3, 3).size());
		server.getPluginManager().callEvent(new FillChestEvent(server.getWorld("world").getBlockAt(3, 3, 3), "Crate"));
		YamlConfiguration md = yml("MDConfig.yml");
		// An unknown name gets a default entry written with MinItems 0 and MaxItems 3. The -1
		// default proves that MinItems really exists in the file.
		assertEquals(Arrays.asList(0, 3), Arrays.asList(md.getInt("Chests.Crate.ChestFill.MinItems", -1),
				md.getInt("Chests.Crate.ChestFill.MaxItems")));
		server.getPluginManager().callEvent(new FillChestEvent(server.getWorld("world").getBlockAt(4, 4, 4), "Vault"));
		// A block that is not a chest is reported by its material instead of being filled.
		assertTrue(output().contains("block passed to event is not a chest!! It's STONE"));
	}
}
