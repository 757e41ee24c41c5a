// Stand-in for a Minecraft server running Bukkit plugins (no registry here serves one): it loads
// the jars in ./plugins, then reads console lines from standard input until "stop":
//   join NAME | quit NAME | ban NAME | NAME /command args (run as that online player) | a console command
// Every message a player gets, every item given and every broadcast is printed on standard output.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager {
	private final PrintStream out;
	private final Map<String, Player> online = new HashMap<>();
	private final Set<String> banned = new HashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final CommandSender console = new StandInPlayer("CONSOLE");

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.console(line);
		}
	}

	// Loads a plugin as Bukkit does: plugin.yml read, main class created, commands given, onEnable()
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		Map<String, PluginCommand> own = new HashMap<>();
		((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, command) -> own.put(name, new PluginCommand(name, command.get("usage"))));
		commands.putAll(own);
		plugin.init(this, (String) yml.get("name"), loader, own);
		plugin.onEnable();
		out.println("Enabled " + yml.get("name"));
	}

	public void console(String line) throws Exception {
		line = line.trim();
		String[] words = line.split(" ", 2);
		Player player = getPlayer(words[0]);
		if (words[0].equals("join")) {
			join(words[1]);
		} else if (words[0].equals("quit")) {
			quit(words[1]);
		} else if (words[0].equals("ban")) {
			banned.add(words[1].toLowerCase());
			quit(words[1]);
		} else if (player != null && words.length == 2 && words[1].startsWith("/")) {
			dispatchCommand(player, words[1].substring(1));
		} else {
			dispatchCommand(console, line);
		}
	}

	private void join(String name) throws Exception {
		if (banned.contains(name.toLowerCase())) {
			out.println(name + " is banned from this server");
			return;
		}
		Player player = new StandInPlayer(name);
		online.put(name.toLowerCase(), player);
		out.println(name + " joined");
		fire(new PlayerJoinEvent(player));
		File played = new File("world/players/" + name + ".dat");
		played.getParentFile().mkdirs();
		played.createNewFile();
	}

	private void quit(String name) throws Exception {
		Player player = getPlayer(name);
		if (player != null) {
			fire(new PlayerQuitEvent(player));
			online.remove(name.toLowerCase());
			out.println(player.getName() + " left");
		}
	}

	private void fire(Object event) throws Exception {
		// Handlers run in the order they were registered, unlike Bukkit, which orders them by the
		// priority given in @EventHandler.
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * Only an exact, case-insensitive name is found in this stub, unlike Bukkit, whose getPlayer
	 * also accepts the start of an online player's name.
	 */
	public Player getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new StandInPlayer(name);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Returns nothing in this stub, unlike Bukkit's dispatchCommand, which returns whether a
	 * command was found to run.
	 */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command != null) {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} else if (words[0].equals("say")) {
			broadcastMessage("[Server] " + commandLine.substring(3).trim());
		} else {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}
	}

	public void broadcastMessage(String message) {
		out.println("[broadcast] " + message);
	}

	private class StandInPlayer implements Player {
		private final String name;

		StandInPlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
		}

		public boolean isOnline() {
			return online.containsKey(name.toLowerCase());
		}

		public boolean hasPlayedBefore() {
			return new File("world/players/" + name + ".dat").exists();
		}

		public boolean isBanned() {
			return banned.contains(name.toLowerCase());
		}

		public PlayerInventory getInventory() {
			return items -> {
				for (ItemStack item : items) {
					out.println("[" + name + "] gets " + item);
				}
			};
		}
	}
}
