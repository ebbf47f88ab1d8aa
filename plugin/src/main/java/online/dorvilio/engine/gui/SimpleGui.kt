/*
 * Builds one single-page inventory per instance and shows it to players. open launches a coroutine
 * on the engine scheduler scope, awaits the subclass's suspending onOpen to fill slots, and only
 * then opens the inventory through the player's scheduler, so items are placed before it appears.
 * The setItem, setFiller and addBackButton helpers write into the shared gui from onOpen.
 */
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

abstract class SimpleGui(
    private val title: Component,
    private val rows: Int = 3
) {
    /**
     * Created once in init and reused by every open call, so slots set during one opening stay
     * until overwritten.
     */
    protected val gui: Gui
    private val engine = VeloraEnginePlugin.getInstance()

    init {
        gui = Gui.gui()
            .title(title)
            .rows(rows)
            .disableAllInteractions()
            .create()
    }

    abstract suspend fun onOpen(player: Player)

    fun open(player: Player) {
        engine.schedulerProvider.scope.launch {
            onOpen(player)
            (engine.schedulerProvider as EngineScheduler).runPlayer(player) {
                gui.open(player)
            }
        }
    }

    /**
     * Clicks from a non-Player entity return early without running action; the default action does
     * nothing.
     */
    fun setItem(slot: Int, itemStack: ItemStack, action: (Player) -> Unit = {}) {
        val guiItem = GuiItem(itemStack) { event ->
            val player = event.whoClicked as? Player ?: return@GuiItem
            action(player)
        }
        gui.setItem(slot, guiItem)
    }

    fun setItem(slot: Int, guiItem: GuiItem) {
        gui.setItem(slot, guiItem)
    }

    fun setFiller(material: Material = Material.GRAY_STAINED_GLASS_PANE, name: Component = Component.empty(), border: Boolean = false) {
        val fillerItem = ItemBuilder.from(material).name(name).asGuiItem()
        // With border true only the edge slots get the filler.
        if (border) {
            gui.filler.fillBorder(fillerItem)
        } else {
            gui.filler.fill(fillerItem)
        }
    }

    fun addBackButton(slot: Int, name: Component, onClick: (Player) -> Unit) {
        val item = ItemBuilder.from(Material.CLOCK)
            .name(name)
            .asGuiItem { event ->
                val player = event.whoClicked as? Player ?: return@asGuiItem
                onClick(player)
            }
        gui.setItem(slot, item)
    }
}
