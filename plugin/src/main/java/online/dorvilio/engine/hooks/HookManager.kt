/*
 * Keeps two registries: named Hook objects keyed by lowercase name, which are loaded on demand and
 * tracked in the loaded map, and plain instances keyed by their Class for lookup. Names are
 * case-insensitive throughout, and registering an existing name or type replaces the earlier
 * entry.
 */
package online.dorvilio.engine.hooks

import online.dorvilio.engine.VeloraEnginePlugin
import java.util.concurrent.ConcurrentHashMap

object HookManager {

    private val plugin get() = VeloraEnginePlugin.instance

    private val namedHooks = ConcurrentHashMap<String, Hook>()
    private val typedHooks = ConcurrentHashMap<Class<*>, Any>()

    private val loaded = ConcurrentHashMap<String, Boolean>()

    fun register(hook: Hook) {
        namedHooks[hook.getName().lowercase()] = hook
    }

    fun <T : Any> register(type: Class<T>, instance: T) {
        typedHooks[type] = instance
    }

    inline fun <reified T : Any> register(instance: T) {
        register(T::class.java, instance)
    }

    fun loadAll() {
        namedHooks.values.forEach { load(it.getName()) }
    }

    fun load(name: String) {
        val key = name.lowercase()
        val hook = namedHooks[key] ?: return

        // Skips hooks that are already loaded; a hook whose load threw is never marked, so a later
        // call tries it again.
        if (loaded[key] == true) return

        try {
            hook.load()
            loaded[key] = true

            plugin.logger.info(
                "[HookManager] Loaded hook: ${hook.getName()}"
            )
        } catch (ex: Exception) {
            plugin.logger.warning(
                "[HookManager] Failed to load hook: ${hook.getName()}"
            )
            ex.printStackTrace()
        }
    }

    /**
     * Runs unload for every named hook, loaded or not, and ignores its exceptions. Named hooks
     * stay registered, so loadAll can load them again.
     */
    fun unloadAll() {
        namedHooks.values.forEach {
            try {
                it.unload()
            } catch (_: Exception) {}
        }

        loaded.clear()
        typedHooks.clear()
    }

    fun isLoaded(name: String): Boolean {
        return loaded[name.lowercase()] == true
    }

    fun <T : Hook> get(name: String): T? {
        @Suppress("UNCHECKED_CAST")
        return namedHooks[name.lowercase()] as? T
    }

    /**
     * Matches only the exact Class key the instance was registered under.
     */
    fun <T> get(type: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return typedHooks[type] as? T
    }

    inline fun <reified T> get(): T? {
        return get(T::class.java)
    }

    fun <T> isPresent(type: Class<T>): Boolean {
        return typedHooks.containsKey(type)
    }
}
