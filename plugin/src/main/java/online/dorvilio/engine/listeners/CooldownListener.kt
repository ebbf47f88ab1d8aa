/*
 * Hands each quitting player's UUID to CooldownHandler.clear, so cooldown state for that player
 * can be cleared as they leave.
 */
package online.dorvilio.engine.listeners

import online.dorvilio.engine.handlers.CooldownHandler
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent

class CooldownListener(
    private val cooldownHandler: CooldownHandler
) : Listener {

    @EventHandler
    fun onQuit(event: PlayerQuitEvent) {
        val uuid = event.player.uniqueId
        cooldownHandler.clear(uuid)
    }

}
