// Stand-in for the Bukkit server: enables the plug-ins in plugins/, then
// takes console lines: "login <ip>", "stop", or a command run with every permission.
package org.bukkit;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface and not a command sender, this stub is a concrete
 * class that also acts as the console.
 */
public class Server implements CommandSender {
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The console: holds every permission and prints messages without colour codes. */
	public void sendMessage(String message) {
		System.out.println(message.replaceAll("\u00a7.", ""));
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	public void enable(JavaPlugin plugin, File dataFolder) {
		plugin.init(this, dataFolder);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
		for (File jar : new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"))) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			Map<String, String> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).getDeclaredConstructor().newInstance();
			server.enable(plugin, new File("plugins", description.get("name")));
			plugins.add(plugin);
		}
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop");) {
			String[] words = line.split("\\s+");
			if (words[0].equals("login") && words.length == 2) {
				PlayerLoginEvent event = new PlayerLoginEvent(InetAddress.getByName(words[1]));
				server.getPluginManager().callEvent(event);
				System.out.println(words[1] + (event.getResult() == PlayerLoginEvent.Result.ALLOWED ? " let in" : " kicked: " + event.getKickMessage()));
			} else if (!line.isEmpty()) {
				for (JavaPlugin plugin : plugins) {
					plugin.onCommand(server, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
				}
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}
}
