/*
 * Builds ItemStacks from display and GUI item configs. A PLAYER_HEAD with a non-empty head texture
 * becomes a textured skull, and anything else becomes a plain item of that material. The WithState
 * variants prefer a state config over a base config and fall back to defaults when neither
 * qualifies.
 */
package online.dorvilio.engine.utils

import online.dorvilio.engine.configuration.DisplayItemConfig
import online.dorvilio.engine.configuration.GuiItemConfig
import online.dorvilio.libs.gui.builder.item.ItemBuilder
import org.bukkit.Material
import org.bukkit.inventory.ItemStack

object ItemResolver {

    fun resolveDisplay(
        config: DisplayItemConfig?,
        fallbackMaterial: Material = Material.PAPER,
        fallbackTexture: String? = null
    ): ItemStack {
        // A null config or a null field takes the fallback, so a null config with fallback
        // PLAYER_HEAD and a texture yields a textured skull.
        val material = config?.material ?: fallbackMaterial
        val texture = config?.headTexture ?: fallbackTexture

        // A PLAYER_HEAD with a null or empty texture takes the plain branch and comes out as an
        // untextured head.
        return if (material == Material.PLAYER_HEAD && !texture.isNullOrEmpty()) {
            ItemBuilder.skull()
                .texture(texture)
                .build()
        } else {
            ItemBuilder.from(material).build()
        }
    }

    fun resolveDisplayWithState(
        baseItem: DisplayItemConfig?,
        stateItem: DisplayItemConfig?,
        fallbackMaterial: Material = Material.PAPER,
        fallbackTexture: String? = null
    ): ItemStack {
        // The state config wins only if it is non-null and not isEmpty, and the base config is
        // tested the same way; if neither passes, resolveDisplay gets null and uses the fallbacks.
        val config = when {
            stateItem != null && !stateItem.isEmpty -> stateItem
            baseItem != null && !baseItem.isEmpty -> baseItem
            else -> null
        }
        return resolveDisplay(config, fallbackMaterial, fallbackTexture)
    }

    fun resolveGui(
        config: GuiItemConfig,
        fallbackMaterial: Material = Material.PAPER
    ): ItemStack {
        val material = config.material
        val texture = config.headTexture

        return if (material == Material.PLAYER_HEAD && !texture.isNullOrEmpty()) {
            ItemBuilder.skull()
                .texture(texture)
                .build()
        } else {
            ItemBuilder.from(material).build()
        }
    }

    fun resolveGuiWithState(
        baseItem: GuiItemConfig?,
        stateItem: GuiItemConfig?,
        fallbackMaterial: Material = Material.PAPER
    ): ItemStack {
        val config = when {
            stateItem != null && stateItem.isValid() -> stateItem
            baseItem != null && baseItem.isValid() -> baseItem
            else -> null
        }
        return if (config != null) {
            resolveGui(config, fallbackMaterial)
        } else {
            // When neither config is valid, the result is a plain item of the fallback material
            // with no texture.
            ItemBuilder.from(fallbackMaterial).build()
        }
    }
}
