/*
 * Saves a snapshot of a player's inventory, game mode, vitals, flight, speeds, location and potion
 * effects with backup, and puts it back on the player with restore. Items are stored as serialized
 * strings through ItemSerializer. Fields keep their defaults until backup fills them, so restore
 * on a fresh object applies survival mode, full health and food, and empty inventory arrays. Call
 * backup before reading uuid.
 */
package online.dorvilio.base.player

import eu.okaeri.configs.OkaeriConfig
import online.dorvilio.base.item.ItemSerializer
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType
import java.util.UUID

class PlayerData : OkaeriConfig() {

    /**
     * Set only by backup, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var uuid: UUID

    var contents: List<String>? = null
    var armorContents: List<String>? = null

    var offhand: String? = null

    var gameMode: GameMode = GameMode.SURVIVAL
    var health: Double = 20.0
    var food: Int = 20
    var level: Int = 0

    var walkSpeed: Float = 0.2f
    var flySpeed: Float = 0.1f

    var exp: Float = 0f

    var allowFlight: Boolean = false
    var isFlying: Boolean = false

    var location: Location? = null

    var potionEffects: Collection<PotionEffect> = ArrayList()

    fun backup(player: Player) {
        this.uuid = player.uniqueId

        // Empty slots come back as null and are stored as AIR, which keeps one entry per slot so
        // indices line up again on restore.
        this.contents = player.inventory.contents.map {
            ItemSerializer.serialize(
                it
                    ?: ItemStack(
                        Material.AIR
                    )
            )
        }

        this.armorContents = player.inventory.armorContents.map {
            ItemSerializer.serialize(
                it
                    ?: ItemStack(
                        Material.AIR
                    )
            )
        }

        this.offhand = ItemSerializer.serialize(player.inventory.itemInOffHand)

        this.gameMode = player.gameMode
        // Capped at max health, so a player at 24 with a maximum of 20 is stored as 20, and
        // restore never assigns a value above the maximum that held at backup time.
        this.health = player.health.coerceAtMost(player.maxHealth)
        this.food = player.foodLevel
        this.level = player.level
        this.exp = player.exp

        this.allowFlight = player.allowFlight
        this.isFlying = player.isFlying

        this.flySpeed = player.flySpeed
        this.walkSpeed = player.walkSpeed

        this.location = player.location.clone()

        // Each effect is rebuilt with the same type, duration, amplifier and ambient, particle and
        // icon flags.
        this.potionEffects = player.activePotionEffects.map { potionEffect ->
            PotionEffect(
                potionEffect.type, potionEffect.duration, potionEffect.amplifier,
                potionEffect.isAmbient, potionEffect.hasParticles(), potionEffect.hasIcon()
            )
        }.toMutableList()
    }

    fun restore(player: Player) {
        // A missing list gives an empty array here.
        player.inventory.contents = contents?.map { item -> ItemSerializer.deserialize(item) }?.toTypedArray()
            ?: arrayOf()

        player.inventory.armorContents = armorContents?.map { item -> ItemSerializer.deserialize(item) }
            ?.toTypedArray()
            ?: arrayOf()

        player.inventory.setItemInOffHand(
            offhand?.let { ItemSerializer.deserialize(it) }
                ?: ItemStack(
                    Material.AIR
                )
        )

        player.gameMode = gameMode
        player.health = health
        player.foodLevel = food
        player.level = level
        player.exp = exp

        // Current effects are cleared first, so effects gained after the backup do not outlast the
        // restore.
        for (effect in player.activePotionEffects) {
            // Vanished players keep their vanish effects
            if (PlayerUtils.isVanished(player) && (effect.type == PotionEffectType.NIGHT_VISION || effect.type == PotionEffectType.INVISIBILITY)) {
                continue
            }

            player.removePotionEffect(effect.type)
        }

        for (effect in potionEffects) {
            player.addPotionEffect(effect)
        }

        // Flight is allowed before flying is set, because flying needs flight to be allowed.
        player.allowFlight = allowFlight
        player.isFlying = isFlying

        player.flySpeed = flySpeed
        player.walkSpeed = walkSpeed

        // Teleport runs last, and it is skipped when no location was saved.
        location?.let { player.teleport(it) }
    }

}
