// Stand-in for MCCoroutine (com.github.shynixn.mccoroutine.bukkit): SuspendingJavaPlugin and
// Plugin.scope, one coroutine scope per plugin whose coroutines run on the server's main thread.
package com.github.shynixn.mccoroutine.bukkit

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Runnable
import org.bukkit.Bukkit
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.java.JavaPlugin

abstract class SuspendingJavaPlugin : JavaPlugin()

private val scopes = ConcurrentHashMap<Plugin, CoroutineScope>()

/**
 * Scopes stay in the map and nothing here cancels them, unlike MCCoroutine, which cancels a
 * plugin's scope when the plugin is disabled.
 */
val Plugin.scope: CoroutineScope
    get() = scopes.computeIfAbsent(this) { CoroutineScope(SupervisorJob() + MainThreadDispatcher(it)) }

private class MainThreadDispatcher(private val plugin: Plugin) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext) = !Bukkit.isPrimaryThread()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        Bukkit.getScheduler().runTask(plugin, block)
    }
}
