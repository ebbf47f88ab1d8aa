/*
 * Maps each XSound that resolves on the running server to its Sound at load time. Separately,
 * match resolves sound names on demand and keeps each successful lookup in nameCache, keyed by the
 * lowercased name. load clears both maps, so the name cache only holds names matched since the
 * last load.
 */
package online.dorvilio.engine.cache

import java.util.concurrent.ConcurrentHashMap
import online.dorvilio.libs.xseries.XSound
import org.bukkit.Sound

object SoundCache {
    private val soundMap = ConcurrentHashMap<XSound, Sound>()
    private val nameCache = ConcurrentHashMap<String, Sound>()

    fun load() {
        soundMap.clear()
        nameCache.clear()

        XSound.values().forEach { xsound ->
            val sound = xsound.parseSound() ?: return@forEach
            soundMap[xsound] = sound
        }
    }

    fun get(xsound: XSound): Sound? = soundMap[xsound]

    fun getOrDefault(xsound: XSound, fallback: Sound): Sound =
        soundMap[xsound] ?: fallback

    /**
     * Lowercasing means "Foo" and "foo" share one cache entry. Only successful lookups are stored,
     * so an unknown name is resolved again through XSound.of on every call.
     */
    fun match(name: String): Sound? {
        val key = name.lowercase()

        nameCache[key]?.let { return it }

        XSound.of(key).orElse(null)?.let { xsound ->
            return xsound.parseSound()?.also { sound ->
                nameCache[key] = sound
            }
        }

        return null
    }

    fun contains(xsound: XSound): Boolean = soundMap.containsKey(xsound)

    /**
     * Counts only sounds filled by load; names cached by match are counted by getNameCacheSize.
     */
    fun getSoundCount(): Int = soundMap.size

    fun getNameCacheSize(): Int = nameCache.size
}
