/*
 * Runs a command string through Bukkit as a sender (the console unless one is given), dispatching
 * directly on the main thread.
 */
package online.dorvilio.chat.util

import online.dorvilio.engine.VeloraEnginePlugin
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender

object CommandDispatch {
    fun dispatch(command: String, sender: CommandSender = Bukkit.getConsoleSender()) {
        if (Bukkit.isPrimaryThread()) {
            Bukkit.dispatchCommand(sender, command)
        } else {
            // Off the main thread, the dispatch goes to the engine plugin's runSync scheduler
            // instead of running here.
            VeloraEnginePlugin.instance.schedulerProvider.runSync {
                Bukkit.dispatchCommand(sender, command)
            }
        }
    }
}
