/*
 * Exercises the hook registry and the PlaceholderAPI bridge on the shared test server.
 * CountingHook counts its load and unload calls and fails a chosen number of loads, so the first
 * test can trace retries, case-insensitive names and unloading, alongside service objects
 * registered by class. The other tests build another plug-in's placeholder expansion and run text
 * through PlaceholderAPI and PlaceholderParser.
 */
package online.dorvilio

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import me.clip.placeholderapi.PlaceholderAPI
import online.dorvilio.TestServer.server
import online.dorvilio.engine.hooks.Hook
import online.dorvilio.engine.hooks.HookManager
import online.dorvilio.engine.hooks.PlaceholderHook
import online.dorvilio.engine.utils.PlaceholderParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HookPlaceholderTest {

    class CountingHook(private val name: String, private val failures: Int = 0) : Hook {
        var loads = 0
        var unloads = 0

        override fun getName() = name

        override fun load() {
            // The first `failures` calls throw, so failures = 1 makes only the first attempt fail.
            if (++loads <= failures) throw IllegalStateException("not ready")
        }

        /**
         * Counts the call and then always throws, which shows that unloadAll carries on past a
         * failing hook.
         */
        override fun unload() {
            unloads++
            throw IllegalStateException("ignored")
        }
    }

    open class Economy
    class BigEconomy : Economy()

    @Test
    fun `hooks load once, retry after a failure, and unload`() {
        assertTrue("[VeloraEngine] [HookManager] Loaded hook: PlaceholderAPI" in server.console)
        val alpha = CountingHook("Alpha", failures = 1)
        HookManager.register(alpha)
        HookManager.load("ALPHA")
        assertTrue("[VeloraEngine] WARNING: [HookManager] Failed to load hook: Alpha" in server.console)
        assertFalse(HookManager.isLoaded("alpha"))
        HookManager.loadAll()
        HookManager.load("alpha")
        /**
         * Three load requests reached load() twice, so one of the two later requests did not load
         * the hook again.
         */
        assertEquals(2, alpha.loads)
        assertTrue(HookManager.isLoaded("Alpha"))
        val beta = CountingHook("beta")
        HookManager.register(CountingHook("BETA"))
        HookManager.register(beta)
        /**
         * Registering BETA and then beta keeps only the later hook under the case-insensitive
         * name.
         */
        assertSame(beta, HookManager.get<Hook>("Beta"))

        val economy = BigEconomy()
        HookManager.register(economy)
        assertSame(economy, HookManager.get<BigEconomy>())
        /**
         * A service registered under its own class is not found under a supertype until it is
         * registered for that type explicitly.
         */
        assertFalse(HookManager.isPresent(Economy::class.java))
        HookManager.register(Economy::class.java, economy)
        assertSame(economy, HookManager.get<Economy>())

        HookManager.unloadAll()
        assertEquals(1, alpha.unloads)
        assertEquals(1, beta.unloads)
        assertFalse(HookManager.isLoaded("alpha"))
        /**
         * After unloadAll the hooks stay registered but are no longer loaded, while the services
         * registered by class are gone.
         */
        assertSame(alpha, HookManager.get<Hook>("alpha"))
        assertNull(HookManager.get<BigEconomy>())
    }

    @Test
    fun `VeloraEngine's placeholders and another plug-in's expansion answer through PlaceholderAPI`() {
        val player = TestServer.join()
        assertEquals("1.0.0 ${server.onlinePlayers.size} ${player.name}",
            PlaceholderAPI.setPlaceholders(player, "%vengine_version% %vengine_online% %vengine_name%"))

        val loads = AtomicInteger()
        val release = CountDownLatch(1)
        PlaceholderHook.createExpansion("Shop") {
            register("balance") { "100" }
            registerSuspend("rank") { delay(10); "gold" }
            // With both top and top_kills registered, top_kills_3 goes to top_kills with [3], and
            // top_x_1 goes to top with [x, 1].
            registerWithArgs("top") { _, args -> "top:$args" }
            registerWithArgs("top_kills") { _, args -> "kills:$args" }
            // From its second load on, the loader blocks on release, so the test can see the stale
            // value served during a reload.
            registerCached("slow", 100, TimeUnit.MILLISECONDS) {
                val load = loads.incrementAndGet()
                if (load > 1) release.await()
                "v$load"
            }
        }
        assertTrue("[VeloraEngine] Registered PAPI expansion: Shop" in server.console)
        // The Shop identifier answers in lower case, BALANCE matches regardless of case, and an
        // unknown key becomes the empty text.
        assertEquals("100 gold kills:[3] top:[x, 1] ", PlaceholderAPI.setPlaceholders(player,
            "%shop_BALANCE% %shop_rank% %shop_top_kills_3% %shop_top_x_1% %shop_nothing%"))
        assertEquals("%other_balance%", PlaceholderAPI.setPlaceholders(player, "%other_balance%"))

        // Cached: nothing on the first call, then the loaded value, then the stale one while it reloads.
        fun slow() = PlaceholderAPI.setPlaceholders(player, "%shop_slow%")
        assertEquals("", slow())
        waitUntil { slow() == "v1" }
        waitUntil { slow() == "v1" && loads.get() > 1 }
        release.countDown()
        waitUntil { slow().matches(Regex("v[2-9]")) }

        player.quit()
        assertEquals("", PlaceholderAPI.setPlaceholders(player, "%shop_balance%"))
    }

    @Test
    fun `PlaceholderParser fills custom values first, then PlaceholderAPI's`() {
        val player = TestServer.join()
        assertEquals(player.name, PlaceholderParser.parse("%vengine_name%", player))
        assertEquals("%vengine_name%", PlaceholderParser.parse("%vengine_name%"))
        assertEquals("", PlaceholderParser.parse("", player))
        assertEquals(listOf(player.name, "1.0.0"), PlaceholderParser.parseList(listOf("%vengine_name%", "%vengine_version%"), player))
        assertEquals("5 and 5", PlaceholderParser.parseCustom("{amount} and %amount%", mapOf("amount" to 5)))
        // Custom values are applied first. %name% becomes %vengine_name%, which PlaceholderAPI
        // then fills with the player's name, while the map's own vengine_name key replaces the
        // first token.
        assertEquals("custom ${player.name} 1", PlaceholderParser.parseAll("%vengine_name% %name% {n}", player,
            mapOf("vengine_name" to "custom", "name" to "%vengine_name%", "n" to 1)))
    }
}
