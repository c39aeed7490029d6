/*
 * Refuses a login with the whitelist result and a kick message whenever the plugin's enabled flag
 * is set and the connecting address is not in the plugin's shared IP list.
 */
package me.apollo.IPList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class iplistlistener implements Listener {
	private iplistmain plugin;

	public iplistlistener(iplistmain plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerConnect(PlayerLoginEvent event) {
		if (plugin.pluginEnabled == true){
			String FullPlayerIP = event.getAddress().toString();
			String[] parts = FullPlayerIP.split("/");
			String PlayerIP = parts[1];
			if(plugin.iplist.contains(PlayerIP)){
				//Player Passes, do nothing
				return;
			}else{
				//Player fails, boot him!
				event.setResult(PlayerLoginEvent.Result.KICK_WHITELIST);
				// kickmsg stays null until a value is loaded from config.
				if (plugin.kickmsg != null){
					event.setKickMessage(plugin.kickmsg);
				}else{
					event.setKickMessage("Your IP Address has not been whitelisted on this server!");
				}
			}
		}
	}
}
