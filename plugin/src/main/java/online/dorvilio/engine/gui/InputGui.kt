/*
 * Collects one line of chat text. open schedules closing the inventory and sending the prompt,
 * registers a chat input request, and runs onInput through runPlayer when text arrives.
 */
package online.dorvilio.engine.gui

import net.kyori.adventure.text.Component

import online.dorvilio.engine.VeloraEnginePlugin
import online.dorvilio.engine.scheduler.EngineScheduler

import org.bukkit.entity.Player

class InputGui(
    private val prompt: Component,
    private val onInput: (Player, String) -> Unit
) {
    private val engine = VeloraEnginePlugin.instance

    fun open(player: Player) {
        val scheduler = engine.schedulerProvider as EngineScheduler

        scheduler.runPlayer(player) {
            player.closeInventory()
            player.sendMessage(prompt)
        }

        // The request is registered at once, without waiting for the scheduled close and prompt to
        // run.
        engine.chatInputHandler.requestInput(player) { input ->
            scheduler.runPlayer(player) {
                onInput(player, input)
            }
        }
    }
}
