/*
 * Registers PlaceholderAPI expansions built from handler tables for one namespace, and skips
 * registration when PlaceholderAPI is absent. createExpansion runs the builder lambda, which fills
 * two concurrent maps keyed by lowercased ids, then registers an inner expansion that reads those
 * maps on every request. A request resolves an online player, tries an exact match among handlers
 * without arguments, then the longest underscore-joined prefix among handlers with arguments. The
 * calling thread blocks until the suspend handler returns.
 */
package online.dorvilio.engine.hooks

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import me.clip.placeholderapi.expansion.PlaceholderExpansion

import online.dorvilio.engine.VeloraEnginePlugin

import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

object PlaceholderHook {

    private val plugin = VeloraEnginePlugin.instance
    /**
     * Evaluated on the first createExpansion call and then remembered, so PlaceholderAPI is looked
     * up only once.
     */
    private val papiInstalled: Boolean by lazy {
        Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null
    }

    fun createExpansion(namespace: String, builder: ExpansionBuilder.() -> Unit) {
        if (!papiInstalled) {
            plugin.logger.warning("PlaceholderAPI not installed, skipping ${namespace}")
            return
        }
        ExpansionBuilder(namespace.lowercase()).apply(builder).register()
        plugin.logger.info("Registered PAPI expansion: $namespace")
    }

    class ExpansionBuilder(private val namespace: String) {
        private val simple   = ConcurrentHashMap<String, suspend (Player) -> String?>()
        private val withArgs = ConcurrentHashMap<String, suspend (Player, List<String>) -> String?>()

        /** %namespace_id% */
        fun register(id: String, handler: (Player) -> String) {
            simple[id.lowercase()] = { player: Player -> handler(player) }
        }

        /** Async placeholder %namespace_id% (handler can call suspend func) */
        fun registerSuspend(id: String, handler: suspend (Player) -> String?) {
            simple[id.lowercase()] = handler
        }

        /** %namespace_id_arg1_arg2% */
        fun registerWithArgs(id: String, handler: suspend (Player, List<String>) -> String?) {
            withArgs[id.lowercase()] = handler
        }

        /** Cached placeholder with TTL */
        fun registerCached(id: String, time: Long, unit: TimeUnit, loader: suspend (Player) -> String?) {
            // Each registerCached call gets its own cache, keyed by player UUID, which holds the
            // value and its expiry time in milliseconds.
            val ttl   = unit.toMillis(time)
            val cache = ConcurrentHashMap<UUID, Pair<String?, Long>>()

            registerSuspend(id) { player ->
                val now = System.currentTimeMillis()
                val entry = cache[player.uniqueId]
                // An entry is returned only while its expiry is still in the future; on a first
                // request nothing is stored, so the result is null and onRequest answers an empty
                // string.
                entry
                    ?.takeIf { it.second > now }
                    ?.let { return@registerSuspend it.first }

                // Refresh in the background; return the stale value (if any) meanwhile
                VeloraEnginePlugin.instance.schedulerProvider.scope.launch(Dispatchers.IO) {
                    val v = loader(player)
                    cache[player.uniqueId] = v to (System.currentTimeMillis() + ttl)
                }
                entry?.first
            }
        }

        fun register() = EngineExpansion().register()

        inner class EngineExpansion : PlaceholderExpansion() {
            override fun getIdentifier(): String  = namespace
            override fun getAuthor():     String  = "Velora"
            override fun getVersion(): String =
                VeloraEnginePlugin.instance.pluginMeta.version
            override fun persist(): Boolean       = true

            override fun onRequest(offlinePlayer: OfflinePlayer?, params: String): String {

                // Placeholders resolve only for online players; an offline or null player yields
                // an empty string.
                val player: Player = offlinePlayer?.player ?: Bukkit.getPlayerExact(offlinePlayer?.name ?: "") ?: return ""

                val query = params.lowercase()

                // Ids and the query are both lowercased, so matching ignores case.
                simple[query]?.let { fn ->
                    return runBlocking { fn(player) } ?: ""
                }

                val parts = query.split('_')
                // Longest prefix wins: for "top_kills_3" the keys tried are "top_kills_3" with no
                // args, then "top_kills" with ["3"], then "top" with ["kills", "3"].
                for (i in parts.size downTo 1) {
                    val key  = parts.take(i).joinToString("_")
                    val args = parts.drop(i)
                    withArgs[key]?.let { fn ->
                        return runBlocking { fn(player, args) } ?: ""
                    }
                }
                return ""
            }
        }
    }
}
