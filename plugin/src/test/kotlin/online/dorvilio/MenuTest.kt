/*
 * Drives the engine's menus through a joined test player: it opens a menu, waits for the expected
 * title, reads the top inventory and clicks slots. Click actions append to the shared clicks list,
 * and ShopGui also reads that list to decide whether to set its items, so the list is cleared
 * between parts. The last test reads the GuiConfiguration defaults and how ItemResolver chooses
 * between a configured item, a state item and a fallback.
 */
package online.dorvilio

import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import net.kyori.adventure.text.Component.text
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import online.dorvilio.engine.configuration.DisplayItemConfig
import online.dorvilio.engine.configuration.GuiConfiguration
import online.dorvilio.engine.configuration.GuiItemConfig
import online.dorvilio.engine.gui.ConfirmGui
import online.dorvilio.engine.gui.ListGui
import online.dorvilio.engine.gui.SimpleGui
import online.dorvilio.engine.utils.ItemResolver
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.craftbukkit.CraftPlayer
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.SkullMeta
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class MenuTest {

    private val clicks = CopyOnWriteArrayList<String>()

    /**
     * Returns the plain text of the item's display name, and fails if the slot is empty or the
     * item has no name.
     */
    private fun name(item: ItemStack?) = PlainTextComponentSerializer.plainText().serialize(item!!.itemMeta.displayName()!!)

    private fun opened(player: CraftPlayer, title: String): Inventory {
        // The open does not take effect immediately, so the test waits for the title before it
        // takes the top inventory.
        waitUntil { player.openInventory?.title == title }
        return player.openInventory!!.topInventory
    }

    /** Another plug-in's menu, whose items are set on the first open only. */
    inner class ShopGui : SimpleGui(text("Shop")) {
        override suspend fun onOpen(player: Player) {
            // Items are set only while clicks is empty, which means on the first open. The test's
            // second open checks that they are still there.
            if (clicks.isNotEmpty()) return
            setItem(13, ItemStack(Material.PAPER)) { clicks += "paper" }
            addBackButton(22, text("Back")) { clicks += "back" }
            setFiller()
        }
    }

    @Test
    fun `ConfirmGui and SimpleGui run the clicked item's action`() {
        val player = TestServer.join()
        ConfirmGui(text("Confirm?"), text("Yes"), text("No"),
            { clicks += "yes main=${Bukkit.isPrimaryThread()}" }, { clicks += "no" }).open(player)
        val top = opened(player, "Confirm?")
        assertEquals(27, top.size)
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, top.getItem(0)!!.type)
        assertNull(top.getItem(13))
        assertEquals(Material.GREEN_WOOL to "Yes", top.getItem(11)!!.type to name(top.getItem(11)))
        assertEquals(Material.RED_WOOL to "No", top.getItem(15)!!.type to name(top.getItem(15)))
        // Slot 0 holds filler, so only the two wool clicks are recorded, and the yes action runs
        // on the main thread.
        player.click(0)
        player.click(11)
        player.click(15)
        waitUntil { clicks.size == 2 }
        assertEquals(listOf("yes main=true", "no"), clicks)
        assertEquals(Material.GREEN_WOOL, top.getItem(11)!!.type)

        clicks.clear()
        val shop = ShopGui()
        repeat(2) {
            shop.open(player)
            val shopTop = opened(player, "Shop")
            assertEquals(Material.CLOCK, shopTop.getItem(22)!!.type)
            player.click(13)
            player.click(22)
            // Each round adds paper and back, so after round `it` the list holds 2 × (it + 1)
            // entries.
            waitUntil { clicks.size == 2 * (it + 1) }
        }
        assertEquals(listOf("paper", "back", "paper", "back"), clicks)
    }

    @Test
    fun `ListGui pages its elements and passes the clicked one`() {
        val player = TestServer.join()
        // There are 61 elements, e1 to e60 plus a second e1, and each item's amount is the
        // element's number.
        val data = (1..60).map { "e$it" } + "e1"
        val list = ListGui(text("List"), data, { ItemStack(Material.PAPER, it.drop(1).toInt()) }) { _, e -> clicks += e }
        list.open(player)
        var top = opened(player, "List")
        // The first page puts elements 1 to 52 into slots 0 to 52, skipping slot 45. Slots 45 and
        // 53 hold the page buttons.
        assertEquals((1..52).toList(), (0..52).filter { it != 45 }.map { top.getItem(it)!!.amount })
        player.click(53)
        waitUntil { top.getItem(0)?.amount == 53 }
        // Page two starts at 53: slot 7 holds 60, slot 8 holds the duplicate e1, and slot 9 is
        // empty.
        assertEquals(listOf(53, 60, 1, null), listOf(0, 7, 8, 9).map { top.getItem(it)?.amount })
        player.click(8)
        player.click(45)
        waitUntil { top.getItem(0)?.amount == 1 }
        player.click(0)
        waitUntil { clicks.size == 2 }
        // Slot 8 on page two and slot 0 on page one both pass e1, so two e1 clicks are recorded.
        assertEquals(listOf("e1", "e1"), clicks)

        ListGui<String>(text("Empty"), emptyList(), { ItemStack(Material.PAPER) }) { _, _ -> }.open(player)
        top = opened(player, "Empty")
        // An empty list still shows the two page buttons and nothing else.
        assertEquals(listOf(45, 53), (0 until 54).filter { top.getItem(it) != null })
    }

    @Test
    fun `items come from the configuration, its state, or the fallbacks`() {
        val config = GuiConfiguration()
        assertEquals(listOf("<gray>Menu</gray>", 6, Material.BLACK_STAINED_GLASS_PANE, 45, 53, 49),
            listOf(config.title, config.rows, config.filler.material, config.previousPage.slot, config.nextPage.slot, config.pageInfo.slot))

        val url = "http://textures.minecraft.net/texture/abc"
        // The texture is Base64 of a JSON skin object, and the resolved skull's profile must
        // expose that same URL.
        val texture = Base64.getEncoder().encodeToString("""{"textures":{"SKIN":{"url":"$url"}}}""".toByteArray())
        val head = DisplayItemConfig().apply { material = Material.PLAYER_HEAD; headTexture = texture }
        val skull = ItemResolver.resolveDisplay(head).itemMeta as SkullMeta
        assertEquals(url, skull.ownerProfile.textures.skin.toString())
        // With no configuration the result is paper. A configuration without a material falls back
        // to the given default.
        assertEquals(Material.PAPER, ItemResolver.resolveDisplay(null).type)
        assertEquals(Material.ARROW, ItemResolver.resolveDisplay(DisplayItemConfig(), Material.ARROW).type)

        val clock = DisplayItemConfig().apply { material = Material.CLOCK }
        // A state item without a material keeps the base item, while one with a material replaces
        // it.
        assertEquals(Material.CLOCK, ItemResolver.resolveDisplayWithState(clock, DisplayItemConfig()).type)
        assertEquals(Material.PLAYER_HEAD, ItemResolver.resolveDisplayWithState(clock, head).type)
        assertEquals(Material.ARROW, ItemResolver.resolveDisplayWithState(null, DisplayItemConfig(), Material.ARROW).type)

        val barrier = GuiItemConfig().apply { material = Material.BARRIER }
        assertEquals(Material.BARRIER, ItemResolver.resolveGui(barrier).type)
        assertEquals(Material.CLOCK, ItemResolver.resolveGuiWithState(barrier, GuiItemConfig().apply { material = Material.CLOCK }).type)
        // A missing state item keeps the base item, and with neither item the fallback is used.
        assertEquals(Material.BARRIER, ItemResolver.resolveGuiWithState(barrier, null).type)
        assertEquals(Material.ARROW, ItemResolver.resolveGuiWithState(null, null, Material.ARROW).type)
    }
}
