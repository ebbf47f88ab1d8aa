/*
 * Tracks per-player cooldowns as absolute expiry timestamps in milliseconds, keyed by player UUID
 * plus an id. setCooldown writes them, the query methods compare them with the current clock, and
 * cleanup prunes expired entries.
 */
package online.dorvilio.engine.handlers

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class CooldownHandler {

    private val cooldowns = ConcurrentHashMap<String, Long>()

    /**
     * Keys take the form "uuid:id", which clear relies on when it matches entries by UUID prefix.
     */
    private fun key(uuid: UUID, id: String): String =
        "$uuid:$id"

    fun isOnCooldown(uuid: UUID, id: String): Boolean {
        val expiresAt = cooldowns[key(uuid, id)] ?: return false
        return expiresAt > System.currentTimeMillis()
    }

    fun getRemaining(uuid: UUID, id: String): Long {
        val expiresAt = cooldowns[key(uuid, id)] ?: return 0L
        val remaining = expiresAt - System.currentTimeMillis()
        return remaining.coerceAtLeast(0L)
    }

    fun setCooldown(
        uuid: UUID,
        id: String,
        duration: Long,
        unit: TimeUnit = TimeUnit.MILLISECONDS
    ) {
        val millis = unit.toMillis(duration)
        // For example, a duration of 5 in SECONDS stores now + 5000, and calling again replaces
        // the earlier expiry.
        cooldowns[key(uuid, id)] = System.currentTimeMillis() + millis
    }

    fun remove(uuid: UUID, id: String) {
        cooldowns.remove(key(uuid, id))
    }

    fun clear(uuid: UUID) {
        cooldowns.keys.removeIf {
            it.startsWith(uuid.toString())
        }
    }

    fun clearAll() {
        cooldowns.clear()
    }

    fun cleanup() {
        val now = System.currentTimeMillis()
        cooldowns.entries.removeIf {
            it.value < now
        }
    }
}
