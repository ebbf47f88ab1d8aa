/*
 * Describes one configurable menu item: material or head texture, name, lore, slot, glow, action
 * strings, an optional permission and visibility. Slot -1 is the default when no position is
 * given.
 */
package online.dorvilio.engine.configuration

import eu.okaeri.configs.OkaeriConfig

import org.bukkit.Material

class GuiItemConfig : OkaeriConfig() {
    var material: Material = Material.PAPER
    var headTexture: String? = null
    var name: String = "<white>Item</white>"
    var lore: List<String> = emptyList()
    var slot: Int = -1
    var glow: Boolean = false
    var actions: List<String> = emptyList()
    var permission: String? = null
    var visible: Boolean = true

    fun isValid(): Boolean {
        return material != null || !headTexture.isNullOrEmpty()
    }
}
