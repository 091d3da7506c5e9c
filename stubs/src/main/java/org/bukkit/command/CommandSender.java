// Stand-in for the Bukkit server API: only the members this project calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
