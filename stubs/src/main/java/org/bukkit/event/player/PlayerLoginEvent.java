// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import java.net.InetAddress;

public class PlayerLoginEvent {
	public enum Result {
		/**
		 * Bukkit also has KICK_FULL, KICK_BANNED and KICK_OTHER.
		 */
		ALLOWED, KICK_WHITELIST
	}

	private final InetAddress address;
	private Result result = Result.ALLOWED;
	private String kickMessage = "";

	public PlayerLoginEvent(InetAddress address) {
		this.address = address;
	}

	public InetAddress getAddress() {
		return address;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	public void setKickMessage(String kickMessage) {
		this.kickMessage = kickMessage;
	}
}
