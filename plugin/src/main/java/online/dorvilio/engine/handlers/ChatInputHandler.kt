/*
 * Holds one pending chat-input callback per player. handleChat takes the next message from that
 * player out of the map and passes it to the callback on that player's scheduler.
 */
package online.dorvilio.engine.handlers

import online.dorvilio.engine.VeloraEnginePlugin
import org.bukkit.entity.Player
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ChatInputHandler {
    private val activeInputs =
        ConcurrentHashMap<UUID, (String) -> Unit>()

    fun requestInput(player: Player, callback: (String) -> Unit) {
        activeInputs[player.uniqueId] = callback
    }

    fun handleChat(player: Player, message: String): Boolean {
        val callback = activeInputs.remove(player.uniqueId) ?: return false

        player.scheduler.run(VeloraEnginePlugin.instance, {
            callback(message)
        }, null)

        return true
    }
}
