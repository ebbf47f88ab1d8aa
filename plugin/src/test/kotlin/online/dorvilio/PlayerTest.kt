/*
 * Checks that PlayerData backs up and restores a player's inventory, status and location, and
 * checks the effect PlayerEffects plays on spawn. The first test sets many values, snapshots them
 * with state(), backs up, changes each value, restores and compares the snapshots. It then marks
 * the player vanished and restores again.
 */
package online.dorvilio

import net.kyori.adventure.text.Component.text
import online.dorvilio.TestServer.engine
import online.dorvilio.TestServer.server
import online.dorvilio.base.player.PlayerData
import online.dorvilio.base.player.PlayerEffects
import online.dorvilio.libs.gui.builder.item.ItemBuilder
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.bukkit.metadata.FixedMetadataValue
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PlayerTest {

    @Test
    fun `restore brings back what backup saw`() {
        val player = TestServer.join()
        val inventory = player.inventory
        inventory.setItem(0, ItemBuilder.from(Material.PAPER).name(text("Ticket")).lore(text("Row 1")).build())
        inventory.setItem(5, ItemStack(Material.ARROW, 16))
        inventory.armorContents = arrayOf(null, null, null, ItemStack(Material.LEATHER_HELMET))
        inventory.setItemInOffHand(ItemStack(Material.CLOCK))
        player.gameMode = GameMode.CREATIVE
        player.health = 12.5
        player.foodLevel = 7
        player.level = 3
        player.exp = 0.5f
        player.allowFlight = true
        player.flySpeed = 0.3f
        player.walkSpeed = 0.4f
        player.addPotionEffect(PotionEffect(PotionEffectType.SPEED, 200, 1))
        player.teleport(Location(server.world, 10.0, 70.0, -5.0))
        // Gathers everything that backup should cover into one list, so a single equality check
        // compares before and after.
        fun state() = listOf(inventory.contents.toList(), player.gameMode, player.health, player.foodLevel, player.level, player.exp,
            player.allowFlight, player.isFlying, player.flySpeed, player.walkSpeed, player.activePotionEffects, player.location)
        val saved = state()
        // backup reads the player as things stand now, and the changes below must not alter what
        // it saved.
        val data = PlayerData().apply { backup(player) }

        inventory.clear()
        inventory.setItem(1, ItemStack(Material.BARRIER))
        player.gameMode = GameMode.SURVIVAL
        player.health = 20.0
        player.foodLevel = 20
        player.level = 0
        player.exp = 0f
        player.allowFlight = false
        player.flySpeed = 0.1f
        player.walkSpeed = 0.2f
        // Night vision is added after the backup, so restore has to remove effects it did not save
        // for the snapshots to match.
        player.addPotionEffect(PotionEffect(PotionEffectType.NIGHT_VISION, 100, 0))
        player.teleport(Location(server.world, 0.0, 64.0, 0.0))
        data.restore(player)
        assertEquals(saved, state())

        // A vanished player keeps the vanish effects.
        player.setMetadata("vanished", FixedMetadataValue(engine, true))
        player.addPotionEffect(PotionEffect(PotionEffectType.NIGHT_VISION, 100, 0))
        player.addPotionEffect(PotionEffect(PotionEffectType.INVISIBILITY, 100, 0))
        data.restore(player)
        assertEquals(setOf(PotionEffectType.SPEED, PotionEffectType.NIGHT_VISION, PotionEffectType.INVISIBILITY),
            player.activePotionEffects.map { it.type }.toSet())
    }

    @Test
    fun `spawnEffect shows particles and a sound, unless the server is slow`() {
        val player = TestServer.join()
        player.teleport(Location(server.world, 3.0, 65.0, 3.0))
        PlayerEffects.spawnEffect(player)
        // The test server records particles and sounds. The expected spawn effect is 50 portal and
        // 30 firework particles at the player, plus one teleport sound.
        assertTrue("PORTAL x50 at ${player.location}" in server.world.particles)
        assertTrue("FIREWORK x30 at ${player.location}" in server.world.particles)
        assertEquals(listOf("ENTITY_ENDERMAN_TELEPORT 1.0 1.2"), player.sounds)

        val slow = TestServer.join()
        // At 17.9 TPS no sound plays. The finally block puts 20.0 back so that later tests see a
        // normal server.
        server.setTps(17.9)
        try {
            PlayerEffects.spawnEffect(slow)
        } finally {
            server.setTps(20.0)
        }
        assertTrue(slow.sounds.isEmpty())
    }
}
