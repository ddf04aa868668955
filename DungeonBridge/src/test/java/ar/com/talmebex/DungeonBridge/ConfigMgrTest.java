/*
 * Checks the repairs ConfigMgr makes to the files at start or reload. These cover out-of-range
 * item counts and chances, tier lists holding names the generator lacks, and chest-type refill
 * times compared across the two generator files. They also cover chest entries whose type is
 * unknown. Each test writes bad values, starts the server and reads back the rewritten YAML.
 */
package ar.com.talmebex.DungeonBridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The checks that ConfigMgr runs over the files at start and reload. */
class ConfigMgrTest extends ServerTest {

	@Test
	void resetsWrongItemCountsAndChances() throws Exception {
		set("MDConfig.yml", "Worlds.world.ChestFill.MinItems", -1, "Worlds.world.ChestFill.MaxItems", "many",
				"Worlds.world.ChestFill.Chance", -5,
				"Worlds.a.ChestFill.MinItems", 5, "Worlds.a.ChestFill.MaxItems", 2, "Worlds.a.ChestFill.Chance", 2.5,
				"Worlds.b.ChestFill.MinItems", 4, "Worlds.b.ChestFill.MaxItems", -1, "Worlds.b.ChestFill.Chance", 101);
		start();
		YamlConfiguration md = yml("MDConfig.yml");
		// A negative MinItems becomes 0, a non-number MaxItems becomes 3, and a Chance below 0
		// becomes 50.
		assertEquals(Arrays.asList(0, 3, 50), Arrays.asList(md.getInt("Worlds.world.ChestFill.MinItems"),
				md.getInt("Worlds.world.ChestFill.MaxItems"), md.getInt("Worlds.world.ChestFill.Chance")));
		// A MinItems of 5 above a MaxItems of 2 drops to 2. A Chance of 2.5, which is not a whole
		// number, becomes 50.
		assertEquals(Arrays.asList(2, 2, 50), Arrays.asList(md.getInt("Worlds.a.ChestFill.MinItems"),
				md.getInt("Worlds.a.ChestFill.MaxItems"), md.getInt("Worlds.a.ChestFill.Chance")));
		// A negative MaxItems resets to 3, and then the MinItems of 4 drops to match it. A Chance
		// of 101, above 100, becomes 50.
		assertEquals(Arrays.asList(3, 3, 50), Arrays.asList(md.getInt("Worlds.b.ChestFill.MinItems"),
				md.getInt("Worlds.b.ChestFill.MaxItems"), md.getInt("Worlds.b.ChestFill.Chance")));
	}

	@Test
	void keepsOnlyTiersTheGeneratorHasAndDisablesAWorldLeftWithout() throws Exception {
		fillWith("MDConfig.yml", "Worlds.world", 1);
		set("MDConfig.yml", "Worlds.world.ChestFill.ChooseTiers", true,
				"Worlds.world.ChestFill.Tiers", Arrays.asList("Legendary", "Magical"));
		fillWith("DDConfig.yml", "Worlds.world", 1);
		set("DDConfig.yml", "Worlds.world.ChestFill.ChooseTiers", true,
				"Worlds.world.ChestFill.Tiers", Arrays.asList("Legendary"));
		start();
		// Magical is not a MythicDrops tier, so only Legendary is kept.
		assertEquals(Arrays.asList("Legendary"), yml("MDConfig.yml").getStringList("Worlds.world.ChestFill.Tiers"));
		assertTrue(yml("MDConfig.yml").getBoolean("Worlds.world.Enable"));
		// Legendary is not a DiabloDrops tier, so the list is emptied, and a world that chooses
		// tiers but has none left is disabled.
		assertTrue(yml("DDConfig.yml").getStringList("Worlds.world.ChestFill.Tiers").isEmpty());
		assertFalse(yml("DDConfig.yml").getBoolean("Worlds.world.Enable"));
	}

	@Test
	void chestTypeTakesTheSmallerRefillOfTheOtherGenerator() throws Exception {
		set("MDConfig.yml", "ChestTypes.Vault.RefillEvery", 600, "ChestTypes.Crate.RefillEvery", 0);
		set("DDConfig.yml", "ChestTypes.Vault.RefillEvery", 300, "ChestTypes.Crate.RefillEvery", 10);
		start();
		// For Vault, 600 against 300 leaves 300 in MDConfig.yml.
		assertEquals(300, yml("MDConfig.yml").getInt("ChestTypes.Vault.RefillEvery"));
		// For Crate, 0 against 10 stays 0, so 0 counts as the smaller value and not as unset.
		assertEquals(0, yml("MDConfig.yml").getInt("ChestTypes.Crate.RefillEvery"));
		// The check also writes an Enable flag for the chest type.
		assertTrue(yml("MDConfig.yml").getBoolean("ChestTypes.Vault.Enable"));
	}

	@Test
	void disablesAndRenamesAnEnabledChestOfUnknownType() throws Exception {
		set("ChestsConfig.yml", "Worlds.world.1,2,3.Type", "Nowhere", "Worlds.world.1,2,3.Enable", true,
				"Worlds.world.1,2,3.Name", "lost", "Worlds.world.4,5,6.Type", "SampleChestType",
				"Worlds.world.4,5,6.Enable", true);
		start();
		YamlConfiguration chests = yml("ChestsConfig.yml");
		// An enabled chest of an unknown type moves to a key prefixed Disabled_. It keeps its Name
		// but gets Enable false.
		assertNull(chests.get("Worlds.world.1,2,3"));
		assertEquals("lost", chests.getString("Worlds.world.Disabled_1,2,3.Name"));
		assertFalse(chests.getBoolean("Worlds.world.Disabled_1,2,3.Enable"));
		// A chest whose type exists keeps its key and stays enabled.
		assertTrue(chests.getBoolean("Worlds.world.4,5,6.Enable"));
	}
}
