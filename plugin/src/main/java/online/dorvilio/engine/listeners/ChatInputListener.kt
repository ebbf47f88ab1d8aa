/*
 * Offers each chat message, serialized by ComponentUtil.toMini, to ChatInputHandler, and cancels
 * the chat event when the handler reports it consumed the message.
 */
package online.dorvilio.engine.listeners

import io.papermc.paper.event.player.AsyncChatEvent
import online.dorvilio.engine.handlers.ChatInputHandler
import online.dorvilio.mccommon.ComponentUtil
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener

class ChatInputListener(
    private val handler: ChatInputHandler
) : Listener {

    /**
     * LOWEST priority runs before other listeners, so later ones already see the cancellation.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    fun onChat(event: AsyncChatEvent) {
        val player = event.player
        val message = ComponentUtil.toMini(event.message())
        val handled = handler.handleChat(player, message)
        if (handled) {
            event.isCancelled = true
        }
    }
}
