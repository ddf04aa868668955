/*
 * Tests refills of typed chests listed in ChestsConfig.yml and of plain world chests. Last-refill
 * times in ChestsDB.db are set back by hand so a refill is either due or not yet due. The open
 * line simulates a player opening a chest, and load reloads the chunk, followed by 30 ticks for
 * the delayed chunk task. The refillchest command is covered too.
 */
package ar.com.talmebex.DungeonBridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

/** Typed and world refills, their timing in ChestsDB.db, and the refillchest command. */
class RefillTest extends ServerTest {

	/** A Vault chest type of the generator file that refills every 5 minutes, at world 5 64 5. */
	void vault(String generator, int items) throws Exception {
		// RefillEvery is counted in minutes: with 5, a refill 4 minutes ago still waits and one 6
		// minutes ago is due.
		fillWith(generator, "ChestTypes.Vault", items);
		set(generator, "ChestTypes.Vault.RefillEvery", 5);
		set("ChestsConfig.yml", "Worlds.world.5,64,5.Type", "Vault", "Worlds.world.5,64,5.Enable", true,
				"Worlds.world.5,64,5.Name", "vault");
	}

	/** Writes a last refill that many minutes ago into ChestsDB.db, then reloads. */
	void refilledMinutesAgo(int minutes) throws Exception {
		set("ChestsDB.db", "world.5,64,5.lastrefilled", System.currentTimeMillis() / 1000L - minutes * 60);
		// The stored time is in seconds, so 6 minutes puts it 360 seconds back. The reload makes
		// the plugin read the edited database.
		line("dbridge reload");
	}

	void empty() {
		chest(5, 64, 5).getBlockInventory().clear();
	}

	@Test
	void typedChestRefillsOnOpenAndChunkReloadOnceDue() throws Exception {
		vault("MDConfig.yml", 2);
		start();
		line("place world 5 64 5", "load world 0 0", "open steve world 5 64 5");
		// The first open fills the chest even though no refill has been recorded yet.
		assertEquals(2, items(5, 64, 5).size());
		empty();
		line("open steve world 5 64 5", "load world 0 0");
		ticks(30);
		// Straight after a fill, neither reopening nor a chunk reload refills, because 5 minutes
		// have not passed.
		assertTrue(items(5, 64, 5).isEmpty());
		refilledMinutesAgo(6);
		line("load world 0 0");
		ticks(30);
		// With the last refill 6 minutes back, a chunk reload refills the typed chest.
		assertEquals(2, items(5, 64, 5).size());
		line("stop");
		YamlConfiguration db = yml("ChestsDB.db");
		assertEquals("steve", db.getString("world.5,64,5.laslooter"));
		assertEquals(1, db.getInt("world.5,64,5.TimesLooted"));
		// Stop saves what the opens recorded: the looter, a loot count and a loot time.
		assertTrue(db.getLong("world.5,64,5.lastloottime") > 0);
		start();
		// Opening an inventory with no holder block must not make the listener throw.
		server.getPluginManager().callEvent(new InventoryOpenEvent(new HumanEntity("steve"),
				new Inventory(InventoryType.CHEST, 27, null)));
		assertFalse(output().contains("Could not pass event"));
	}

	@Test
	void typedChestOfDiabloDropsAloneWaitsItsRefillTime() throws Exception {
		vault("DDConfig.yml", 1);
		start("MythicDrops");
		line("place world 5 64 5", "open steve world 5 64 5");
		// Only DiabloDrops is loaded, so the item comes from its tiers.
		assertEquals(1, count(items(5, 64, 5), "Magical|Unidentified"));
		empty();
		refilledMinutesAgo(4);
		line("open steve world 5 64 5");
		// 4 minutes is under the 5-minute interval, so nothing refills.
		assertTrue(items(5, 64, 5).isEmpty());
		refilledMinutesAgo(6);
		line("open steve world 5 64 5");
		// 6 minutes passes the interval, so the open refills the chest.
		assertEquals(1, items(5, 64, 5).size());
	}

	@Test
	void worldChestRefillsOnChunkReloadAndOnOpenWhenAllowed() throws Exception {
		fillWith("MDConfig.yml", "Worlds.world", 1);
		set("MDConfig.yml", "Worlds.world.WorldRefill", 5);
		start();
		line("place world 5 64 5", "load world 0 0");
		ticks(30);
		// A world chest is filled on the first chunk load after the 30-tick delay.
		assertEquals(1, items(5, 64, 5).size());
		empty();
		line("load world 0 0");
		ticks(30);
		refilledMinutesAgo(6);
		line("open steve world 5 64 5");
		// With Refill_WorldChest_on_ChunkReload_only left at its default, opening does not refill
		// a world chest even when the refill is due, but the chunk reload that follows does.
		assertTrue(items(5, 64, 5).isEmpty());
		line("load world 0 0");
		ticks(30);
		assertEquals(1, items(5, 64, 5).size());
		empty();
		set("config.yml", "Refill_WorldChest_on_ChunkReload_only", false);
		refilledMinutesAgo(6);
		line("open alex world 5 64 5");
		// With the flag false, opening refills a due world chest and records the looter in the
		// live database.
		assertEquals(1, items(5, 64, 5).size());
		assertEquals("alex", DungeonBridge.plugin.CDB.getString("world.5,64,5.laslooter"));
	}

	@Test
	void chestsDbIsSavedEveryMinuteAndOnStop() throws Exception {
		vault("MDConfig.yml", 1);
		set("ChestsConfig.yml", "Worlds.world.6,64,6.Type", "Vault", "Worlds.world.6,64,6.Enable", true);
		start();
		line("place world 5 64 5", "place world 6 64 6");
		ticks(1);
		line("open steve world 5 64 5");
		// The database is saved every 60 × 20 = 1200 ticks. The open is missing from the file
		// until the next save, which comes one tick later.
		ticks(1199);
		assertNull(yml("ChestsDB.db").get("world.5,64,5"));
		ticks(1);
		assertEquals("steve", yml("ChestsDB.db").getString("world.5,64,5.laslooter"));
		line("open alex world 6 64 6", "stop");
		// The second open comes after the last periodic save, so only the save on stop can have
		// written it.
		assertEquals("alex", yml("ChestsDB.db").getString("world.6,64,6.laslooter"));
	}

	@Test
	void refillChestCommandFillsTheNamedChest() throws Exception {
		vault("MDConfig.yml", 2);
		start();
		line("place world 5 64 5");
		// The name is matched regardless of case: VAULT finds the chest named vault.
		assertEquals("Chest VAULT refilled\n", line("dbridge refillchest VAULT"));
		assertEquals(2, items(5, 64, 5).size());
		assertEquals("No ChestType found for chest nope\n", line("dbridge refillchest nope"));
		// A wrong number of arguments prints the usage text.
		assertTrue(line("dbridge refillchest a b").contains("/dbridge reload"));
		assertFalse(output().contains("SEVERE"));
	}
}
