/*
 * Plays a portal-style particle burst and an enderman teleport sound at a player's location.
 */
package online.dorvilio.base.player

import online.dorvilio.base.world.TpsUtil
import org.bukkit.Particle
import org.bukkit.Sound
import org.bukkit.entity.Player

object PlayerEffects {

    @JvmStatic
    fun spawnEffect(player: Player) {
        // Skipped entirely while the server TPS is below 18, so nothing spawns under load.
        if (TpsUtil.isLowerThan(18.0)) return

        val location = player.location

        player.world.spawnParticle(Particle.PORTAL, location, 50, 0.5, 1.0, 0.5, 0.1)
        player.world.spawnParticle(Particle.FIREWORK, location, 30, 0.3, 0.6, 0.3)

        player.playSound(location, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.2f)
    }

}
