/*
 * Stand-in for a Minecraft server running the Bukkit API (not on Maven Central): it loads the plug-in that plugin.yml
 * names, in a class loader of its own as a server does, keeps a tick clock of 20 ticks a second, and reads typed lines from
 * the console. The server folder is the first argument, target/server when none is given.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, Player> players = new TreeMap<String, Player>(String.CASE_INSENSITIVE_ORDER);
	final World world = new World("world");
	final Logger logger;
	final CommandSender console;
	PluginManager pluginManager;

	private final File folder;
	private final PrintStream out;
	private final Location spawn = new Location(world, 0, 64, 0, 0, 0);
	private final List<Task> tasks = new ArrayList<Task>();
	private long ticks;
	private JavaPlugin plugin;

	private static class Task {
		BukkitRunnable runnable;
		long next;
		long period;
	}

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// Each new Server replaces the one Bukkit answers for, whereas Bukkit's own setServer
		// refuses a second server.
		Bukkit.server = this;
		logger = logger("Server");
		console = new CommandSender() {
			public void sendMessage(String message) {
				out.println(message);
			}

			public boolean hasPermission(String permission) {
				return true;
			}
		};
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "target/server"), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.console(line);
		}
		server.console("stop");
	}

	/** Loads the plug-in anew from plugin.yml, gives it its data folder plugins/<name>/ and its commands, and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		String main = (String) description.get("main");
		Map<String, Command> commands = new HashMap<String, Command>();
		for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(command, new Command(command));
		}
		String pluginPackage = main.substring(0, main.lastIndexOf('.') + 1);
		ClassLoader loader = new ClassLoader(Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				if (!className.startsWith(pluginPackage)) {
					return super.loadClass(className, resolve);
				}
				Class<?> loaded = findLoadedClass(className);
				if (loaded != null) {
					return loaded;
				}
				try (InputStream in = getParent().getResourceAsStream(className.replace('.', '/') + ".class")) {
					byte[] bytes = in.readAllBytes();
					return defineClass(className, bytes, 0, bytes.length);
				} catch (IOException | NullPointerException e) {
					throw new ClassNotFoundException(className, e);
				}
			}
		};
		pluginManager = new PluginManager();
		plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + name), logger(name), commands);
		plugin.onEnable();
	}

	/** Disables the plug-in; its listeners and tasks go with it. */
	public void stop() {
		plugin.onDisable();
		tasks.clear();
		pluginManager = new PluginManager();
	}

	/** Runs one console line (see README.md), then one tick. */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		Player player = words.length > 1 ? players.get(words[1]) : null;
		try {
			switch (words[0]) {
			case "":
				return;
			case "join":
				player = new Player(words[1], words.length > 2 && words[2].equals("op"), spawn, out);
				players.put(player.getName(), player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(player));
				players.remove(player.getName());
				break;
			case "as":
				dispatchCommand(player, line.trim().split("\\s+", 3)[2]);
				break;
			case "where":
				out.println(player.getName() + " is at " + player.getLocation());
				break;
			case "wait":
				for (int i = 20 * Integer.parseInt(words[1]); i > 0; i--) {
					tick();
				}
				break;
			case "tp":
				boolean moved = player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0));
				out.println(player.getName() + (moved ? " teleported to " : " was not teleported, he is at ") + player.getLocation());
				break;
			case "break":
				report(new BlockBreakEvent(player));
				break;
			case "place":
				report(new BlockPlaceEvent(player));
				break;
			case "use":
				report(new PlayerInteractEvent(player));
				break;
			case "respawn":
				player.respawn(spawn);
				out.println(player.getName() + " respawned at " + player.getLocation());
				break;
			case "reload":
				stop();
				start();
				break;
			case "stop":
				stop();
				break;
			default:
				dispatchCommand(console, line);
			}
			// Time moves only here and under wait, one tick per line, unlike a real server, whose
			// clock runs by itself twenty times a second.
			tick();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could not run " + line, e);
		}
	}

	/** Runs the task after delay ticks (one at least), then every period ticks while period is above 0 and it is not cancelled. */
	public void schedule(BukkitRunnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.next = ticks + Math.max(1, delay);
		task.period = period;
		tasks.add(task);
	}

	boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		Command command = plugin.getCommand(words[0]);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void tick() {
		ticks++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.next == ticks && !task.runnable.isCancelled()) {
				task.runnable.run();
				task.next += task.period;
			}
		}
		tasks.removeIf(task -> task.runnable.isCancelled() || task.next <= ticks);
	}

	private void report(PlayerEvent event) {
		pluginManager.callEvent(event);
		out.println(event.getClass().getSimpleName() + " of " + event.getPlayer().getName() + (event.isCancelled() ? ": cancelled" : ": allowed"));
	}

	private Logger logger(String name) {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return logger;
	}
}
