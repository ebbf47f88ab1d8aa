/*
 * Fills placeholders in strings. parseCustom swaps {key} and %key% tokens from a map, and parse
 * passes text to PlaceholderAPI only when that plugin is loaded and a player is given. parseAll
 * runs the custom substitution first and PlaceholderAPI second.
 */
package online.dorvilio.engine.utils

import me.clip.placeholderapi.PlaceholderAPI
import org.bukkit.Bukkit
import org.bukkit.entity.Player

object PlaceholderParser {

    /**
     * The plugin lookup runs once, on first use, and the result is cached from then on.
     */
    private val papiInstalled by lazy {
        Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null
    }

    fun parse(input: String, player: Player? = null): String {
        if (input.isEmpty()) {
            return input
        }

        return if (this.papiInstalled && player != null) {
            try {
                PlaceholderAPI.setPlaceholders(player, input)
            } catch (e: Exception) {
                e.printStackTrace()
                input
            }
        } else {
            input
        }
    }

    fun parseList(input: List<String>, player: Player? = null): List<String> {
        return input.map { this.parse(it, player) }
    }

    fun parseCustom(input: String, placeholders: Map<String, Any>): String {
        var result = input
        // For example, the map {"amount" to 5} turns both "Got {amount}" and "Got %amount%" into
        // "Got 5".
        placeholders.forEach { (key, value) ->
            result = result
                .replace("{$key}", value.toString())
                .replace("%$key%", value.toString())
        }
        return result
    }

    fun parseAll(
        input: String,
        player: Player? = null,
        placeholders: Map<String, Any> = emptyMap()
    ): String {
        val custom = this.parseCustom(input, placeholders)
        return this.parse(custom, player)
    }
}
