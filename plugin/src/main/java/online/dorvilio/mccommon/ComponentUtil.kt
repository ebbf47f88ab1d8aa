/*
 * Converts between MiniMessage markup text and Adventure components in both directions, reusing
 * one shared MiniMessage instance.
 */
package online.dorvilio.mccommon

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage

object ComponentUtil {

    private val miniMessage = MiniMessage.miniMessage()

    fun parse(text: String): Component = miniMessage.deserialize(text)

    fun toMini(component: Component): String = miniMessage.serialize(component)
}
