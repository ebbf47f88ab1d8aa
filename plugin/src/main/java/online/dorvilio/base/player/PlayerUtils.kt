package online.dorvilio.base.player

import org.bukkit.entity.Player

object PlayerUtils {

    /**
     * Vanish plug-ins mark a vanished player with the metadata "vanished" set to true.
     */
    fun isVanished(player: Player): Boolean = player.getMetadata("vanished").any { it.asBoolean() }
}
