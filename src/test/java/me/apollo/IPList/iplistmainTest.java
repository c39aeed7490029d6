package me.apollo.IPList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class iplistmainTest {
	@TempDir
	File folder;
	Server server = new Server();
	iplistmain plugin = new iplistmain();

	void enable(String config) throws Exception {
		if (config != null) {
			Files.writeString(new File(folder, "config.yml").toPath(), config);
		}
		server.enable(plugin, folder);
	}

	List<String> run(boolean permitted, String... args) {
		List<String> messages = new ArrayList<String>();
		plugin.onCommand(new CommandSender() {
			public void sendMessage(String message) {
				messages.add(message.substring(plugin.ipchat.length()));
			}

			public boolean hasPermission(String permission) {
				return permitted;
			}
		}, new Command(), "iplist", args);
		return messages;
	}

	PlayerLoginEvent login(String ip) throws Exception {
		PlayerLoginEvent event = new PlayerLoginEvent(InetAddress.getByName(ip));
		server.getPluginManager().callEvent(event);
		return event;
	}

	@Test
	void firstEnableWritesDefaultConfig() throws Exception {
		enable(null);
		assertTrue(Files.readString(new File(folder, "config.yml").toPath()).startsWith("plugin-enabled: true"));
		assertTrue(plugin.pluginEnabled);
	}

	@Test
	void loginKicksUnlistedAndPassesListed() throws Exception {
		enable("plugin-enabled: true\nwhitelisted-ips:\n- 127.0.0.2\n");
		assertEquals(Result.KICK_WHITELIST, login("127.0.0.3").getResult());
		assertEquals("Your IP Address has not been whitelisted on this server!", login("127.0.0.3").getKickMessage());
		assertEquals(Result.ALLOWED, login("127.0.0.2").getResult());
	}

	@Test
	void addAndRemove() throws Exception {
		enable(null);
		assertEquals(List.of("IP address 127.0.0.4 whitelisted!"), run(true, "add", "127.0.0.4"));
		assertEquals(Result.ALLOWED, login("127.0.0.4").getResult());
		assertEquals(List.of("IP address 127.0.0.4 unwhitelisted!"), run(true, "remove", "127.0.0.4"));
		assertEquals(Result.KICK_WHITELIST, login("127.0.0.4").getResult());
		assertEquals(List.of("This IP address 127.0.0.9 is not currently whitelisted!"), run(true, "remove", "127.0.0.9"));
	}

	@Test
	void addedAddressSurvivesRestart() throws Exception {
		enable(null);
		run(true, "add", "127.0.0.4");
		plugin.onDisable();
		server = new Server();
		plugin = new iplistmain();
		enable(null);
		assertEquals(Result.ALLOWED, login("127.0.0.4").getResult());
	}

	@Test
	void reloadTakesHandEdit() throws Exception {
		enable(null);
		Files.writeString(new File(folder, "config.yml").toPath(), "plugin-enabled: false\n");
		assertEquals(List.of("whitelist and configuration file reloaded!"), run(true, "reload"));
		assertEquals(Result.ALLOWED, login("127.0.0.3").getResult());
	}

	@Test
	void versionHelpAndUsage() throws Exception {
		enable(null);
		assertEquals("You are running IPList version 0.1 by ExampleDev!", run(true).get(0));
		List<String> help = run(true, "help");
		assertEquals(3, help.size());
		assertTrue(help.get(2).contains("/iplist setmsg <message>"));
		assertTrue(run(true, "add").get(0).contains("/iplist add <ip>"));
	}

	@Test
	void senderWithoutPermissionIsRefused() throws Exception {
		enable(null);
		for (String[] args : new String[][] { { "add", "127.0.0.4" }, { "reload" }, { "help" } }) {
			assertEquals(List.of("You do not have appropriate permissions!"), run(false, args));
		}
		assertEquals(Result.KICK_WHITELIST, login("127.0.0.4").getResult());
	}
}
