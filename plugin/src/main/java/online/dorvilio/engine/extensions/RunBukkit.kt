/*
 * Helpers that run a lambda on a scheduler: runBukkit uses the global Bukkit scheduler, runFolia
 * uses the player's own entity scheduler, and the safe extensions go through the plugin's
 * EngineScheduler for a player or a location.
 */
package online.dorvilio.engine.extensions

import online.dorvilio.engine.VeloraEnginePlugin
import online.dorvilio.engine.scheduler.EngineScheduler

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin

fun runBukkit(plugin: JavaPlugin, task: () -> Unit) {
    Bukkit.getScheduler().runTask(plugin, Runnable { task() })
}

fun runFolia(player: Player, task: () -> Unit) {
    // With null as the retired callback, nothing runs if the player's entity is removed before the
    // task runs.
    player.scheduler.run(VeloraEnginePlugin.instance, { task() }, null)
}

fun Player.safe(block: Player.() -> Unit) {
    // The cast throws ClassCastException if schedulerProvider is not an EngineScheduler.
    val scheduler = VeloraEnginePlugin.instance.schedulerProvider as EngineScheduler
    scheduler.runPlayer(this) { block() }
}

fun Location.safe(block: Location.() -> Unit) {
    val scheduler = VeloraEnginePlugin.instance.schedulerProvider as EngineScheduler
    scheduler.runLocation(this) { block() }
}
