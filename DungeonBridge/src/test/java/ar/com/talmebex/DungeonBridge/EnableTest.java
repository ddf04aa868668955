/*
 * Covers start-up and reload: which drop plugins must be present, the files and defaults written,
 * the dbridge command and defaults for a new world. The plugin names passed to start or restart
 * are left out of the server.
 */
package ar.com.talmebex.DungeonBridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

	@Test
	void enablesWithBothDropPluginsWritingTheFiles() throws Exception {
		fillWith("MDConfig.yml", "Worlds.world", 2);
		set("MDConfig.yml", "Worlds.world.WorldRefill", 5);
		start();
		assertTrue(server.getPluginManager().getPlugin("DungeonBridge").isEnabled());
		// fillWith with 2 gives MinItems and MaxItems of 2 and a Chance of 100, as the logged
		// summary shows.
		assertTrue(output().contains("[MythicDrops] World: world will fill chests with 2-2 Items with 100 chance"));
		assertTrue(yml("config.yml").contains("Refill_WorldChest_on_ChunkReload_only"));
		YamlConfiguration dd = yml("DDConfig.yml");
		assertFalse(dd.getBoolean("Worlds.world.Enable"));
		assertEquals(0, dd.getInt("ChestTypes.SampleChestType.RefillEvery"));
		// The sample chest is written disabled under a Disabled_ key at the origin.
		assertEquals("SampleChestType", yml("ChestsConfig.yml").getString("Worlds.world.Disabled_-0,-0,-0.Type"));
		assertTrue(line("dbridge").contains("/dbridge refillchest <name>"));
		line("stop");
		// Setting WorldRefill turns regeneration on, so ChestsDB.db is written at stop. In the
		// next test nothing sets a refill and the file never appears.
		assertTrue(file("ChestsDB.db").exists());
	}

	@Test
	void enablesWithEitherDropPluginAlone() {
		start("DiabloDrops");
		assertTrue(server.getPluginManager().getPlugin("DungeonBridge").isEnabled());
		assertTrue(file("MDConfig.yml").exists());
		// Without DiabloDrops only the MythicDrops file is created, and the restart then creates
		// the DiabloDrops file.
		assertFalse(file("DDConfig.yml").exists());
		restart("MythicDrops");
		assertTrue(server.getPluginManager().getPlugin("DungeonBridge").isEnabled());
		assertTrue(yml("DDConfig.yml").getStringList("Worlds.world.ChestFill.Tiers").containsAll(Arrays.asList("Magical", "Unidentified")));
		assertFalse(file("ChestsDB.db").exists());
	}

	@Test
	void disablesItselfWithoutAnyDropPlugin() {
		start("MythicDrops", "DiabloDrops");
		assertTrue(output().contains("You need either MythicDrops or DiabloDrops"));
		assertFalse(server.getPluginManager().getPlugin("DungeonBridge").isEnabled());
		assertFalse(file("ChestsConfig.yml").exists());
		// After disabling itself the plugin has no dbridge command.
		assertTrue(line("dbridge reload").startsWith("Unknown line"));
	}

	@Test
	void newWorldGetsItsDefaults() {
		start();
		line("world nether");
		assertTrue(yml("MDConfig.yml").isBoolean("Worlds.nether.Enable"));
		assertTrue(yml("DDConfig.yml").isInt("Worlds.nether.WorldRefill"));
		// Reading with a default of true makes the check fail if the key is absent rather than
		// false.
		assertFalse(yml("ChestsConfig.yml").getBoolean("Worlds.nether.Disabled_-0,-0,-0.Enable", true));
	}

	@Test
	void reloadTakesEditsAndChecksThem() throws Exception {
		start();
		set("MDConfig.yml", "Worlds.world.Enable", true, "Worlds.world.ChestFill.Chance", 150);
		String shown = line("dbridge reload");
		// A Chance of 150 is reported, reset to 50 and written back to the file.
		assertTrue(shown.contains("world odd per chest Chance, setting it to 50"));
		assertTrue(shown.contains("[MythicDrops] World: world is enabled"));
		assertEquals(50, yml("MDConfig.yml").getInt("Worlds.world.ChestFill.Chance"));
	}
}
