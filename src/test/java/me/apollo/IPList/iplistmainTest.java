/*
 * Tests the iplistmain plug-in end to end against the stub server, on a fresh JUnit temporary
 * folder per test. Commands go through run, whose sender records each reply and answers every
 * permission check with one fixed flag. Logins go through login, which fires a PlayerLoginEvent at
 * the registered listeners and returns it so its result and kick message can be checked. JUnit
 * builds a new instance for each test method, so server and plugin start fresh, and enable must
 * come first so the plugin has its server and data folder.
 */
package me.apollo.IPList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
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
	Path folder;
	Server server = new Server();
	iplistmain plugin = new iplistmain();

	void enable() {
		server.enable(plugin, folder.toFile());
	}

	Path config() {
		return folder.resolve("config.yml");
	}

	List<String> run(boolean permitted, String... args) {
		List<String> messages = new ArrayList<String>();
		plugin.onCommand(new CommandSender() {
			public void sendMessage(String message) {
				// Cuts off as many leading characters as plugin.ipchat has, taking each reply to
				// start with that prefix, so the assertions compare bare text.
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
		enable();
		assertTrue(Files.readString(config()).startsWith("plugin-enabled: true"));
	}

	@Test
	void loginKicksUnlistedAndPassesListed() throws Exception {
		// Written before enable so the plugin starts from this list rather than from a freshly
		// written default file.
		Files.writeString(config(), "plugin-enabled: true\nwhitelisted-ips: [127.0.0.2]");
		enable();
		PlayerLoginEvent kicked = login("127.0.0.3");
		assertEquals(Result.KICK_WHITELIST, kicked.getResult());
		assertEquals("Your IP Address has not been whitelisted on this server!", kicked.getKickMessage());
		assertEquals(Result.ALLOWED, login("127.0.0.2").getResult());
	}

	@Test
	void addAndRemove() throws Exception {
		enable();
		assertEquals(List.of("IP address 127.0.0.4 whitelisted!"), run(true, "add", "127.0.0.4"));
		// A reload sits between each edit and the login check, so the test holds whether or not
		// add and remove alone change the list used at login.
		run(true, "reload");
		assertEquals(Result.ALLOWED, login("127.0.0.4").getResult());
		assertEquals(List.of("IP address 127.0.0.4 unwhitelisted!"), run(true, "remove", "127.0.0.4"));
		run(true, "reload");
		assertEquals(Result.KICK_WHITELIST, login("127.0.0.4").getResult());
		assertEquals(List.of("This IP address 127.0.0.9 is not currently whitelisted!"), run(true, "remove", "127.0.0.9"));
	}

	@Test
	void addedAddressSurvivesRestart() throws Exception {
		enable();
		run(true, "add", "127.0.0.4");
		// A new Server and plugin on the same folder act as a restart, so only what reached
		// config.yml can carry the address over.
		plugin.onDisable();
		server = new Server();
		plugin = new iplistmain();
		enable();
		assertEquals(Result.ALLOWED, login("127.0.0.4").getResult());
	}

	@Test
	void reloadTakesHandEdit() throws Exception {
		enable();
		// The file is edited while the plugin runs, and the reload on the next line is what makes
		// the switched-off setting apply, letting an unlisted address in.
		Files.writeString(config(), "plugin-enabled: false");
		assertEquals(List.of("whitelist and configuration file reloaded!"), run(true, "reload"));
		assertEquals(Result.ALLOWED, login("127.0.0.3").getResult());
	}

	@Test
	void versionHelpAndUsage() throws Exception {
		enable();
		assertEquals("You are running IPList version 0.1 by ExampleDev!", run(true).get(0));
		List<String> help = run(true, "help");
		assertEquals(3, help.size());
		assertTrue(help.get(2).contains("/iplist setmsg <message>"));
		assertTrue(run(true, "add").get(0).contains("/iplist add <ip>"));
	}

	@Test
	void senderWithoutPermissionIsRefused() throws Exception {
		enable();
		for (String[] args : new String[][] { { "add", "127.0.0.4" }, { "reload" }, { "help" } }) {
			assertEquals(List.of("You do not have appropriate permissions!"), run(false, args));
		}
		assertEquals(Result.KICK_WHITELIST, login("127.0.0.4").getResult());
	}

	@Test
	void setmsgStoresMessageAsTyped() throws Exception {
		enable();
		for (String msg : new String[] { "Banned", "Go away" }) {
			// Splitting on spaces hands "Go away" over as two arguments, so the check shows they
			// are joined back with one space in both the kick message and the saved file.
			run(true, ("setmsg " + msg).split(" "));
			assertEquals(msg, login("127.0.0.3").getKickMessage());
			assertTrue(Files.readString(config()).contains("kickmsg: " + msg + "\n"));
		}
	}
}
