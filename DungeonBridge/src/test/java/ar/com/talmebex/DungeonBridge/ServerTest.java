package ar.com.talmebex.DungeonBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Starts the plug-in on the stand-in server in a fresh folder, as the start command does. */
abstract class ServerTest {
	@TempDir
	Path dir;
	Server server;
	Console console;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	/** Starts with every plug-in on the class path but those named. */
	void start(String... skip) {
		System.setOut(new PrintStream(out, true));
		server = new Server(dir.toFile(), Arrays.asList(skip));
		console = new Console(server);
	}

	void restart(String... skip) {
		line("stop");
		start(skip);
	}

	@AfterEach
	void restoreOut() {
		System.setOut(stdout);
	}

	/** Handles console lines and returns what they printed. */
	String line(String... lines) {
		int from = out.size();
		for (String line : lines) {
			console.handle(line);
		}
		return out.toString().substring(from);
	}

	String output() {
		return out.toString();
	}

	void ticks(int count) {
		for (int i = 0; i < count; i++) {
			server.getScheduler().tick();
		}
	}

	File file(String name) {
		return new File(dir.toFile(), "plugins/DungeonBridge/" + name);
	}

	YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	/** Sets path and value pairs in a file of plugins/DungeonBridge. */
	void set(String name, Object... pathsAndValues) throws IOException {
		YamlConfiguration config = yml(name);
		for (int i = 0; i < pathsAndValues.length; i += 2) {
			config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		}
		config.save(file(name));
	}

	/** Makes an entry fill for certain with that many items. */
	void fillWith(String name, String entry, int items) throws IOException {
		set(name, entry + ".Enable", true, entry + ".ChestFill.Chance", 100, entry + ".ChestFill.MinItems", items,
				entry + ".ChestFill.MaxItems", items);
	}

	Chest chest(int x, int y, int z) {
		return (Chest) server.getWorld("world").getBlockAt(x, y, z).getState();
	}

	/** The display names of the items in the chest at x y z of world. */
	List<String> items(int x, int y, int z) {
		List<String> names = new ArrayList<String>();
		for (ItemStack item : chest(x, y, z).getBlockInventory().getContents()) {
			if (item != null) {
				names.add(item.getItemMeta().getDisplayName());
			}
		}
		return names;
	}

	static long count(List<String> names, String prefix) {
		return names.stream().filter(n -> n.matches("(" + prefix + ").*")).count();
	}
}
