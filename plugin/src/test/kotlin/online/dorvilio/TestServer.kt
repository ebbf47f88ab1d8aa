package online.dorvilio

import java.util.concurrent.TimeUnit
import online.dorvilio.engine.VeloraEnginePlugin
import org.bukkit.craftbukkit.CraftServer

/**
 * The stand-in server, started once for the whole run with the plugins on the test classpath.
 */
object TestServer {
    val server: CraftServer by lazy { CraftServer.start() }

    val engine: VeloraEnginePlugin
        get() = server.let { VeloraEnginePlugin.instance }

    private var joined = 0

    /** A new player for each call, so tests do not share state. */
    fun join(): org.bukkit.craftbukkit.CraftPlayer = server.join("Player${++joined}")
}

/** Waits for scheduled work, a bounded time. */
fun waitUntil(seconds: Long = 5, condition: () -> Boolean) {
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
    while (!condition()) {
        check(System.nanoTime() < deadline) { "not done within $seconds s" }
        Thread.sleep(20)
    }
}
