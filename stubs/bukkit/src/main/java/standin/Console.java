/* Stand-in for the Bukkit server's start and console: starts the server in the current folder,
 * then reads one line a command from standard input while the scheduler ticks 20 times a second
 * (stubs/, see README). */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;

public class Console {
    static final String HINT = "Lines: <plug-in command> [args] | world <name> | place <world> <x> <y> <z> [material]"
            + " | load <world> <chunkX> <chunkZ> | open <player> <world> <x> <y> <z> | show <world> <x> <y> <z>"
            + " | wait <ticks> | stop";
    private static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }
    };
    private final Server server;
    private long waitUntil;

    public Console(Server server) {
        this.server = server;
    }

    /** Start option --drops=both|MythicDrops|DiabloDrops|none says which drop plug-ins load. */
    public static void main(String[] args) throws Exception {
        List<String> skip = new ArrayList<String>(Arrays.asList("MythicDrops", "DiabloDrops"));
        String drops = "both";
        for (String arg : args) {
            if (arg.startsWith("--drops=")) {
                drops = arg.substring("--drops=".length());
            }
        }
        if (drops.equals("both")) {
            skip.clear();
        } else if (!drops.equals("none")) {
            skip.remove(drops);
        }
        Console console = new Console(new Server(new File("."), skip));
        System.out.println(HINT);
        console.run(System.in);
    }

    /** Runs until a stop line, or the end of the input, has been handled. */
    public void run(final InputStream in) throws InterruptedException {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String line = r.readLine(); line != null; line = r.readLine()) {
                        lines.add(line);
                    }
                } catch (IOException ex) {
                    System.out.println("Console input failed: " + ex);
                }
                lines.add("stop");
            }
        };
        reader.setDaemon(true);
        reader.start();
        BukkitScheduler scheduler = server.getScheduler();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            scheduler.tick();
            while (scheduler.getCurrentTick() >= waitUntil && !lines.isEmpty()) {
                if (!handle(lines.poll())) {
                    return;
                }
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Handles one console line; false once it was stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        Command command = server.getPluginManager().getCommand(words[0]);
        if (command != null) {
            try {
                command.execute(CONSOLE, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (RuntimeException ex) {
                server.getLogger().log(Level.SEVERE, "An error occurred in command " + line, ex);
            }
            return true;
        }
        try {
            switch (words[0] + "/" + words.length) {
            case "/1":
                break;
            case "world/2":
                server.createWorld(words[1]);
                System.out.println("World " + words[1] + " created");
                break;
            case "place/5":
            case "place/6":
                Block block = block(words, 1);
                block.setType(words.length == 6 ? Material.valueOf(words[5].toUpperCase()) : Material.CHEST);
                System.out.println("Placed " + block.getType() + " at " + words[1] + " " + where(block));
                break;
            case "load/4":
                world(words[1]).getChunkAt(Integer.parseInt(words[2]), Integer.parseInt(words[3])).load();
                System.out.println("Loaded chunk " + words[2] + "," + words[3] + " of " + words[1]);
                break;
            case "open/6":
                // The event is fired but its cancellation is ignored, so the line below reports
                // the chest opened even when a listener cancels, whereas Bukkit keeps a cancelled
                // inventory closed.
                server.getPluginManager().callEvent(new InventoryOpenEvent(new HumanEntity(words[1]),
                        chest(words, 2).getBlockInventory()));
                System.out.println(words[1] + " opened the chest at " + words[2] + " " + where(block(words, 2)));
                break;
            case "show/5":
                show(chest(words, 1));
                break;
            case "wait/2":
                waitUntil = server.getScheduler().getCurrentTick() + Long.parseLong(words[1]);
                break;
            case "stop/1":
                server.shutdown();
                return false;
            default:
                System.out.println("Unknown line. " + HINT);
            }
        } catch (IllegalArgumentException ex) {
            System.out.println(ex.getMessage() + ". " + HINT);
        }
        return true;
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null) {
            throw new IllegalArgumentException("No world " + name);
        }
        return world;
    }

    private Block block(String[] words, int at) {
        return world(words[at]).getBlockAt(Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]),
                Integer.parseInt(words[at + 3]));
    }

    private Chest chest(String[] words, int at) {
        Block block = block(words, at);
        if (block.getType() != Material.CHEST) {
            throw new IllegalArgumentException("No chest at " + words[at] + " " + where(block));
        }
        return (Chest) block.getState();
    }

    private static String where(Block block) {
        return block.getX() + "," + block.getY() + "," + block.getZ();
    }

    private static void show(Chest chest) {
        List<String> names = new ArrayList<String>();
        for (ItemStack item : chest.getBlockInventory().getContents()) {
            if (item != null) {
                names.add(item.getItemMeta().getDisplayName());
            }
        }
        System.out.println("Chest at " + chest.getWorld().getName() + " " + where(chest.getBlock()) + " holds "
                + names.size() + " items" + (names.isEmpty() ? "" : ": " + String.join(", ", names)));
    }
}
