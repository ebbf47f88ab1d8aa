package online.dorvilio.engine.gui

import kotlinx.coroutines.launch
import net.kyori.adventure.text.Component
import online.dorvilio.engine.VeloraEnginePlugin
import online.dorvilio.engine.scheduler.EngineScheduler
import online.dorvilio.libs.gui.builder.item.ItemBuilder
import online.dorvilio.libs.gui.guis.Gui
import online.dorvilio.libs.gui.guis.GuiItem
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

/**
 * Basisklasse für GUIs mit mehreren Seiten.
 * Baut die GUI beim Öffnen neu auf und bietet Hilfsmethoden für Items und Buttons.
 */
abstract class PaginatedGui(
    private val title: Component,
    private val rows: Int = 6
) {
    protected lateinit var gui: online.dorvilio.libs.gui.guis.PaginatedGui
    private val engine = VeloraEnginePlugin.getInstance()

    /**
     * Wird nach dem Erstellen im Scope des Schedulers aufgerufen, um Items zu setzen.
     */
    abstract suspend fun onOpen(player: Player)

    /**
     * Erstellt die GUI, ruft onOpen auf und öffnet sie danach über den Scheduler des Spielers.
     */
    fun open(player: Player) {
        // A new gui is built on every open, so items from an earlier open are dropped. addItem and
        // the other helpers fail on the lateinit field until open has run once.
        gui = Gui.paginated()
            .title(title)
            .rows(rows)
            .disableAllInteractions()
            .create()

        // Asynchrone Datensammlung
        engine.schedulerProvider.scope.launch {
            // gui is assigned before the launch, so onOpen fills this open's instance and finishes
            // before it is shown.
            onOpen(player)

            // Öffnen auf dem Thread des Spielers
            (engine.schedulerProvider as EngineScheduler).runPlayer(player) {
                // The inventory is shown on the player's scheduler thread, not in the coroutine
                // scope.
                gui.open(player)
            }
        }
    }

    /**
     * Fügt ein GUI Item aus einem ItemStack mit Callback hinzu.
     */
    fun addItem(itemStack: ItemStack, action: (Player) -> Unit = {}) {
        val guiItem = GuiItem(itemStack) { event ->
            event.isCancelled = true
            // Non-player clickers are ignored, but the event is still cancelled.
            val player = event.whoClicked as? Player ?: return@GuiItem
            action(player)
        }
        gui.addItem(guiItem)
    }

    /**
     * Setzt Ränder/Füller (wie leere Glasscheiben) um das Design zu vervollständigen.
     */
    fun setFiller(material: Material = Material.GRAY_STAINED_GLASS_PANE, name: Component = Component.empty(), border: Boolean = false) {
        val fillerItem = ItemBuilder.from(material).name(name).asGuiItem()
        if (border) {
            gui.filler.fillBorder(fillerItem)
        } else {
            gui.filler.fill(fillerItem)
        }
    }

    /**
     * Setzt einen "Zurück"-Button (Barriere) in den angegebenen Slot.
     */
    fun addBackButton(slot: Int, name: Component, onClick: (Player) -> Unit) {
        val item = ItemBuilder.from(Material.BARRIER)
            .name(name)
            .asGuiItem { event ->
                event.isCancelled = true
                val player = event.whoClicked as? Player ?: return@asGuiItem
                onClick(player)
            }
        gui.setItem(slot, item)
    }

    /**
     * Nav Buttons
     */
    fun addNavigationButtons(prevSlot: Int = 45, nextSlot: Int = 53, prevName: Component, nextName: Component) {
        // The default slots 45 and 53 are the first and last slot of the bottom row only when rows
        // is 6 (6 × 9 = 54 slots, numbered 0 to 53).
        val prev = ItemBuilder.from(Material.ARROW).name(prevName).asGuiItem { event ->
            event.isCancelled = true
            gui.previous()
        }
        val next = ItemBuilder.from(Material.ARROW).name(nextName).asGuiItem { event ->
            event.isCancelled = true
            gui.next()
        }
        gui.setItem(prevSlot, prev)
        gui.setItem(nextSlot, next)
    }
}
