// Stand-in for Paper's org.bukkit.command.CommandMap.
package org.bukkit.command;

/**
 * Only register and dispatch; Bukkit's CommandMap also looks up, clears and tab-completes
 * commands.
 */
public interface CommandMap {
    boolean register(String label, String fallbackPrefix, Command command);

    boolean dispatch(CommandSender sender, String commandLine);
}
