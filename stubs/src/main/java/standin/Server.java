// Stand-in for the Minecraft server: loads the plug-ins in plugins/ and takes commands typed on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): /(.*)");
	private final PrintStream out;
	private final CommandSender console;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Registered> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Set<String> operators = new HashSet<>();

	/** A command that a loaded plugin.yml declares, with the plug-in that handles it. */
	private record Registered(JavaPlugin plugin, Command command) {
	}

	public Server(PrintStream out) {
		this.out = out;
		console = out::println;
	}

	/** Loads the plug-in whose plugin.yml the loader finds, with its data folder in pluginsFolder. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
		((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
				.forEach((name, command) -> commands.put(name.toLowerCase(), new Registered(plugin, new Command(command.get("usage")))));
		plugins.add(plugin);
		plugin.onEnable();
		out.println("Enabled " + description.get("name"));
	}

	/** Handles one typed line; returns false when it stops the server. */
	public boolean line(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("stop"))
			return false;
		if (words[0].isEmpty())
			return true;
		if (words[0].equals("op") && words.length == 2) {
			operators.add(words[1]);
			out.println("Made " + words[1] + " a server operator");
			return true;
		}
		CommandSender sender = console;
		Matcher typed = PLAYER_LINE.matcher(line.trim());
		if (typed.matches()) {
			sender = players.computeIfAbsent(typed.group(1), this::join);
			words = typed.group(2).trim().split(" +");
		}
		String label = words[0];
		Registered registered = commands.get(label.toLowerCase());
		// When onCommand returns false, this stub sends the usage text exactly as written; Bukkit
		// first replaces <command> in it with the typed label and sends each line separately.
		if (registered == null)
			sender.sendMessage("Unknown command: " + label);
		else if (!registered.plugin().onCommand(sender, registered.command(), label, Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(registered.command().getUsage());
		return true;
	}

	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
	}

	/** A player joins with the offline-mode UUID made from the name; operators hold every permission. */
	private Player join(String name) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		return new Player() {
			public UUID getUniqueId() {
				return id;
			}

			public boolean hasPermission(String permission) {
				// This stub grants any permission to operators and refuses every permission to
				// everyone else; in Bukkit a permission declared with default true is also held by
				// non-operators.
				return operators.contains(name);
			}

			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}
		};
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		File folder = new File("plugins");
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()), folder);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.line(line))
			;
		server.stop();
	}
}
