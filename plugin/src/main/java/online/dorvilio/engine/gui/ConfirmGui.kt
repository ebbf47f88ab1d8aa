/*
 * A three-row yes/no menu. On open it fills the border, then puts green confirm wool at slot 11
 * and red cancel wool at slot 15. Each click passes its callback to runPlayer for the clicking
 * player instead of calling it directly.
 */
package online.dorvilio.engine.gui

import net.kyori.adventure.text.Component

import online.dorvilio.engine.VeloraEnginePlugin
import online.dorvilio.engine.scheduler.EngineScheduler
import online.dorvilio.libs.gui.builder.item.ItemBuilder

import org.bukkit.Material
import org.bukkit.entity.Player

class ConfirmGui(
    title: Component,
    private val confirmName: Component,
    private val cancelName: Component,
    private val onConfirm: (Player) -> Unit,
    private val onCancel: (Player) -> Unit
) : SimpleGui(title, 3) {

    private val scheduler = VeloraEnginePlugin.instance.schedulerProvider as EngineScheduler

    override suspend fun onOpen(player: Player) {
        setFiller(border = true)

        val confirm = ItemBuilder.from(Material.GREEN_WOOL)
            .name(confirmName)
            .build()

        // With 27 slots, 11 is the third column of the middle row.
        setItem(11, confirm) { scheduler.runPlayer(it) { onConfirm(it) } }

        val cancel = ItemBuilder.from(Material.RED_WOOL)
            .name(cancelName)
            .build()

        // Slot 15 mirrors 11 around the middle row's center slot, 13.
        setItem(15, cancel) { scheduler.runPlayer(it) { onCancel(it) } }
    }
}
