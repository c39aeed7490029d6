/*
 * Keeps the whitelisted IP strings, the kick message and the enabled flag in public fields, which
 * the listener reads on each login. On enable, the plugin registers the listener, then setupConfig
 * either writes the default config.yml or rereads the existing one, and loadValues copies the
 * three keys into those fields. The /iplist handler changes the list or the message and saves the
 * config right away, and onDisable writes the list back once more. loadValues replaces the list
 * object, so the listener reads it through plugin.iplist each time.
 */
package me.apollo.IPList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class iplistmain extends JavaPlugin{
	/**
	 * Checked by the listener before any address test; loadValues overwrites it from
	 * plugin-enabled.
	 */
	public boolean pluginEnabled = true;
	public Logger log = Logger.getLogger("Minecraft");
	public String v = "0.1";
	public List<String> iplist = new ArrayList<String>();
	/**
	 * Built during field initialization with this plugin; it is registered later in onEnable.
	 */
	public iplistlistener ipl = new iplistlistener(this);
	public String ipchat = ChatColor.GREEN + "[IPList] " + ChatColor.WHITE;
	public String kickmsg;
	
	public void onEnable() {
		log.info("[IPList] version " + v + " enabled!");
		
		getServer().getPluginManager().registerEvents(ipl, this);
		// Until this runs, the fields hold their initializer values.
		setupConfig();
	}
	public void onDisable() {
		log.info("[IPList] version " + v + " disabled!");
		// Stores the in-memory list, including entries added by commands, before saving.
		getConfig().set("whitelisted-ips", iplist);
		this.saveConfig();
	}

	public void loadValues() {
		// Swaps in the list read from config; later add and remove calls act on this new list.
		iplist = getConfig().getStringList("whitelisted-ips");
		kickmsg = getConfig().getString("kickmsg");
		pluginEnabled = getConfig().getBoolean("plugin-enabled");
	}

	public void setupConfig() {
		// Path of config.yml inside the plugin data folder.
		File filecheck = new File(getDataFolder()+File.separator+"config.yml");
		if(filecheck.exists() == false){
			log.info("[IPList] Config not detected, loading default now");
			// Copies the bundled default config.yml into the data folder when the file is absent.
			this.saveDefaultConfig();
			this.saveConfig();
		}else{
			log.info("[IPList] Config detected, loading");
			// Rereads the file so that edits made on disk take effect, which the reload subcommand
			// depends on.
			this.reloadConfig();
		}
		loadValues();
	}
	public boolean onCommand(CommandSender sender, Command cmd,String commandlabel, String[] args) {
		// Only the iplist label is handled, and the method returns true for every label.
		if (commandlabel.equalsIgnoreCase("iplist")) {
			// Branches by argument count: none shows the version, one gives help, usage or reload,
			// two adds or removes, and setmsg with a message sets the kick message.
			if (args.length == 0) {
				sender.sendMessage(ipchat + "You are running IPList version " + v + " by ExampleDev!");
				if (sender.hasPermission("iplist.add") || sender.hasPermission("iplist.remove") || sender.hasPermission("iplist.setmsg")){
					sender.sendMessage(ipchat + "Type " + ChatColor.BLUE + "/iplist help " + ChatColor.WHITE + "for a list of commands!");	
				}
			}else if (args.length == 1){
				if (args[0].equalsIgnoreCase("help")){
					if (sender.hasPermission("iplist.add")){
						sender.sendMessage(ipchat + ChatColor.BLUE + "/iplist add <ip> " + ChatColor.WHITE + " - Add specified IP to whitelist");
					}
					if (sender.hasPermission("iplist.remove")){
						sender.sendMessage(ipchat + ChatColor.BLUE + "/iplist remove <ip> " + ChatColor.WHITE + " - Remove specified IP from whitelist");
					}
					if (sender.hasPermission("iplist.setmsg")){
						sender.sendMessage(ipchat + ChatColor.BLUE + "/iplist setmsg <message> " + ChatColor.WHITE + " - Set the kick message for the server");
					}else{
						sender.sendMessage(ipchat + "You do not have appropriate permissions!");
					}
				}else if (args[0].equalsIgnoreCase("add")){
					if (sender.hasPermission("iplist.add")){
						sender.sendMessage(ipchat + ChatColor.BLUE + "/iplist add <ip> " + ChatColor.WHITE + " - Add specified IP to whitelist");
					}else{
						sender.sendMessage(ipchat + "You do not have appropriate permissions!");
					}
				}else if (args[0].equalsIgnoreCase("remove")){
					if (sender.hasPermission("iplist.remove")){
						sender.sendMessage(ipchat + ChatColor.BLUE + "/iplist remove <ip> " + ChatColor.WHITE + " - Remove specified IP from whitelist");
					}else{
						sender.sendMessage(ipchat + "You do not have appropriate permissions!");
					}
				}else if (args[0].equalsIgnoreCase("reload")){
					if (sender.hasPermission("iplist.reload")){
						// Reuses setupConfig, so a deleted file is recreated and every field is
						// refreshed.
						this.setupConfig();
						sender.sendMessage(ipchat + "whitelist and configuration file reloaded!");
					}else{
						sender.sendMessage(ipchat + "You do not have appropriate permissions!");
					}
				}else{
					if (sender.hasPermission("iplist.add") || sender.hasPermission("iplist.remove")){
						sender.sendMessage(ipchat + "Type " + ChatColor.BLUE + "/iplist help " + ChatColor.WHITE + "for a list of commands!");
					}else{
						sender.sendMessage(ipchat + "You do not have appropriate permissions!");
					}	
				}
			}else if (args.length == 2 && !args[0].equalsIgnoreCase("setmsg")){
				if (args[0].equalsIgnoreCase("add")){
					if (sender.hasPermission("iplist.add")){
						// Nothing checks for duplicates, so adding the same IP twice stores two
						// entries.
						iplist.add(args[1]);
						// Each change is saved at once, keeping the file in step with memory.
						getConfig().set("whitelisted-ips", iplist);
						this.saveConfig();
						sender.sendMessage(ipchat + "IP address " + args[1] + " whitelisted!");
					}else{
						sender.sendMessage(ipchat + "You do not have appropriate permissions!");
					}
				}else if (args[0].equalsIgnoreCase("remove")){
					if (sender.hasPermission("iplist.remove")){
						if (iplist.contains(args[1])){
							// indexOf finds the first match, so each call removes one copy of a
							// duplicated entry.
							iplist.remove(iplist.indexOf(args[1]));
							getConfig().set("whitelisted-ips", iplist);
							this.saveConfig();
							sender.sendMessage(ipchat + "IP address " + args[1] + " unwhitelisted!");
						}else{
							sender.sendMessage(ipchat + "This IP address " + args[1] + " is not currently whitelisted!");
						}
					}else{
						sender.sendMessage(ipchat + "You do not have appropriate permissions!");
					}
				}else{
					if (sender.hasPermission("iplist.add") || sender.hasPermission("iplist.remove")){
						sender.sendMessage(ipchat + "Type " + ChatColor.BLUE + "/iplist help " + ChatColor.WHITE + "for a list of commands!");
					}else{
						sender.sendMessage(ipchat + "You do not have appropriate permissions!");
					}
				}
			}else{
				// Reached with three or more arguments, or with setmsg and a one-word message.
				if (args[0].equalsIgnoreCase("setmsg") && sender.hasPermission("iplist.setmsg")){//iplist setmsg <message>  Sets the IP Kick message
					// args[1] exists here, because reaching this branch with setmsg means at least
					// two arguments.
					String msg = args[1];
					// Words are joined by single spaces, e.g. "setmsg Go away" stores "Go away".
					for (int i = 2; i < args.length; i++) {
						msg = msg + " " + args[i];
					}
					kickmsg = msg;
					getConfig().set("kickmsg", kickmsg);
					this.saveConfig();
					// Rereads the file that was just written.
					this.reloadConfig();
					sender.sendMessage(ipchat + "Kick message set  to: " + kickmsg);
					return true;
				}else{
					// Any other input with three or more arguments, or setmsg without permission,
					// gets the version banner.
					sender.sendMessage(ipchat + "You are running IPList version " + v + " by ExampleDev!");
					if (sender.hasPermission("iplist.add") || sender.hasPermission("iplist.remove") || sender.hasPermission("iplist.setmsg")){
						sender.sendMessage(ipchat +"Type " + ChatColor.BLUE + "/iplist help " + ChatColor.WHITE + "for a list of commands!");
					}
				}
			}
		}
		return true;
	}
}
