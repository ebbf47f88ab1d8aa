/*
 * Defines a menu as an OkaeriConfig: its title, row count, filler item, previous, next and
 * page-info buttons, and named custom items. The defaults here stay in place until loaded values
 * replace them.
 */
package online.dorvilio.engine.configuration

import eu.okaeri.configs.OkaeriConfig
import eu.okaeri.configs.annotation.Comment

import org.bukkit.Material

class GuiConfiguration : OkaeriConfig() {

    @Comment("Menu title")
    var title: String = "<gray>Menu</gray>"

    @Comment("Rows (1-6)")
    var rows: Int = 6

    var filler = GuiItemConfig().apply {
        material = Material.BLACK_STAINED_GLASS_PANE
        // Just an opening tag with no text, so the filler shows a blank name.
        name = "<gray>"
    }

    var previousPage = GuiItemConfig().apply {
        material = Material.RED_DYE
        // In the default six-row, nine-column menu, slots 45 to 53 form the bottom row, so 45 is
        // its left end, 49 its middle and 53 its right end.
        slot = 45
        name = "<red>« Previous</red>"
    }

    var nextPage = GuiItemConfig().apply {
        material = Material.LIME_DYE
        slot = 53
        name = "<green>Next »</green>"
    }

    var pageInfo = GuiItemConfig().apply {
        material = Material.PAPER
        slot = 49
        name = "<gray>Page {page}</gray>"
    }

    var customItems: MutableMap<String, GuiItemConfig> = mutableMapOf()
}
