// Stand-in for Paper's org.bukkit.command.CommandSender: an Adventure audience with a name and permissions.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import org.bukkit.Server;

public interface CommandSender extends Audience {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    Server getServer();
}
