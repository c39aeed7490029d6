// Stand-in for the Bukkit API: what onCommand is handed.
package org.bukkit.command;

public class Command {
}
