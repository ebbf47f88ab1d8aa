// Stand-in for Paper's org.bukkit.event.player.PlayerLoginEvent (cloud listens for it).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    public PlayerLoginEvent(Player player) { super(player); }
}
