/*
 * Runs a server command as a sender through the plugin's EngineScheduler: a player sender goes
 * through runPlayer for that player, and any other sender, including the default console, goes
 * through runGlobal.
 */
package online.dorvilio.engine.utils

import online.dorvilio.engine.VeloraEnginePlugin
import online.dorvilio.engine.scheduler.EngineScheduler
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

object CommandDispatch {

    fun dispatch(command: String, sender: CommandSender = Bukkit.getConsoleSender()) {
        // The cast throws ClassCastException if the provider is not an EngineScheduler.
        val scheduler = VeloraEnginePlugin.instance.schedulerProvider as EngineScheduler
        when (sender) {
            is Player -> scheduler.runPlayer(sender) { Bukkit.dispatchCommand(sender, command) }
            else -> scheduler.runGlobal { Bukkit.dispatchCommand(sender, command) }
        }
    }

}
