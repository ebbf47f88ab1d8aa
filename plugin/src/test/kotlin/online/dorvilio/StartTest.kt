/*
 * Starts the shared server through TestServer and checks, from its recorded console lines and
 * player messages, that VeloraEngine enables with its caches, expansion, listeners and cleanup
 * task, and that velora help answers both the console and a player. Steps that finish on another
 * thread or on a later tick are polled with waitUntil instead of being asserted at once.
 */
package online.dorvilio

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import online.dorvilio.TestServer.engine
import online.dorvilio.TestServer.server
import online.dorvilio.engine.handlers.CooldownHandler
import org.bukkit.Bukkit
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {

    @Test
    fun `the server enables VeloraEngine with its listeners and cleanup task`() {
        assertTrue(engine.isEnabled)
        assertTrue(server.console.any { it.matches(Regex("""\[VeloraEngine] MaterialCache \(\d+ materials, \d+ items\) loaded\.""")) })
        assertTrue(server.console.any { it.matches(Regex("""\[VeloraEngine] SoundCache \(\d+ sounds\) loaded!""")) })
        assertTrue("[VeloraEngine] Registered PAPI expansion: vengine" in server.console)
        assertTrue("[VeloraEngine] VeloraEngine loaded." in server.console)

        // ChatInputListener takes the chat line for a pending request.
        val player = TestServer.join()
        var answer: String? = null
        engine.chatInputHandler.requestInput(player) { answer = it }
        player.chat("hello")
        waitUntil { answer == "hello" }

        // CooldownListener clears the cooldowns of a player who quits, and only theirs.
        val other = UUID.randomUUID()
        engine.cooldownHandler.setCooldown(player.uniqueId, "kit", 1, TimeUnit.MINUTES)
        engine.cooldownHandler.setCooldown(other, "kit", 1, TimeUnit.MINUTES)
        player.quit()
        // quit runs the quit event on the main thread and waits for it, so the result can be
        // checked straight away.
        assertFalse(engine.cooldownHandler.isOnCooldown(player.uniqueId, "kit"))
        assertTrue(engine.cooldownHandler.isOnCooldown(other, "kit"))

        // The cleanup task purges expired entries on its 10-second schedule.
        engine.cooldownHandler.setCooldown(other, "expired", -1)
        // The private map is read directly, keyed as UUID:name, so the test sees the entry removed
        // from storage and not just expired.
        val stored = CooldownHandler::class.java.getDeclaredField("cooldowns")
            .apply { isAccessible = true }.get(engine.cooldownHandler) as ConcurrentHashMap<*, *>
        assertTrue("$other:expired" in stored.keys)
        // Fifteen seconds is longer than one 10-second period, so at least one run of the task
        // falls inside the wait.
        waitUntil(15) { "$other:expired" !in stored.keys }
    }

    @Test
    fun `velora help lists the commands for the console and for players`() {
        // CraftServer throws when a command is dispatched off the main thread, hence the call goes
        // through sync.
        server.sync { Bukkit.dispatchCommand(server, "velora help") }
        waitUntil { server.console.any { it.contains("/velora help [query]") } }

        val player = TestServer.join()
        server.sync { Bukkit.dispatchCommand(player, "velora help") }
        waitUntil { player.messages.any { it.contains("/velora help [query]") } }
    }
}
