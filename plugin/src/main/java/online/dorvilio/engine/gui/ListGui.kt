/*
 * A six-row paginated menu with one item per element of data, built by mapper. Clicking an item
 * calls click with the clicking player and that element. Items and navigation buttons are added
 * inside a runPlayer task when the menu opens.
 */
package online.dorvilio.engine.gui

import net.kyori.adventure.text.Component

import online.dorvilio.engine.VeloraEnginePlugin
import online.dorvilio.engine.scheduler.EngineScheduler

import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

class ListGui<T>(
    title: Component,
    private val data: List<T>,
    private val mapper: (T) -> ItemStack,
    private val click: (Player, T) -> Unit
) : PaginatedGui(title, 6) {

    override suspend fun onOpen(player: Player) {
        val scheduler = VeloraEnginePlugin.instance.schedulerProvider as EngineScheduler
        
        scheduler.runPlayer(player) {
            data.forEach {
                // Each lambda captures its own element, so a click reports that element even when
                // data holds duplicates.
                addItem(mapper(it)) { clicker -> click(clicker, it) }
            }
            // Slot positions keep their defaults; only the button labels are set
            addNavigationButtons(
                prevName = Component.text("Previous"),
                nextName = Component.text("Next")
            )
        }
    }
}
