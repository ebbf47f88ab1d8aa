/*
 * Exercises two engine services on the shared test server: chat-line input requests made by
 * InputGui, and the cooldown store keyed by player and id. The first test opens an inventory,
 * queues two input requests, chats, and checks which callback fires and what other players see.
 * The second test sets, expires and removes cooldowns for two random UUIDs.
 */
package online.dorvilio

import java.util.UUID
import java.util.concurrent.TimeUnit
import net.kyori.adventure.text.Component
import online.dorvilio.TestServer.engine
import online.dorvilio.TestServer.server
import online.dorvilio.engine.gui.InputGui
import org.bukkit.Bukkit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ChatInputCooldownTest {

    @Test
    fun `InputGui takes the player's next chat line, the latest request winning`() {
        val player = TestServer.join()
        val other = TestServer.join()
        // An inventory is opened first so that the wait below can show that opening an InputGui
        // closes it and sends the prompt.
        server.sync { player.openInventory(Bukkit.createInventory(null, 9, "Shop")) }
        var first: String? = null
        var second: String? = null
        InputGui(Component.text("Type a name")) { _, text -> first = text }.open(player)
        InputGui(Component.text("Type a name")) { _, text -> second = "$text main=${Bukkit.isPrimaryThread()}" }.open(player)
        waitUntil { player.openInventory == null && "Type a name" in player.messages }

        player.chat("<b>Steve")
        waitUntil { second != null }
        // The line comes back with its MiniMessage tag escaped, so \<b> stays literal text, and
        // the callback ran on the main thread.
        assertEquals("\\<b>Steve main=true", second)
        assertNull(first)
        assertFalse(other.messages.any { it.contains("Steve") })

        // The line after that, and a line from a player with no request, are ordinary chat.
        player.chat("hello")
        other.chat("hi")
        assertTrue("<${player.name}> hello" in other.messages)
        assertTrue("<${other.name}> hi" in player.messages)
    }

    @Test
    fun `cooldowns expire, and are removed per id, per player or all at once`() {
        val cooldowns = engine.cooldownHandler
        val a = UUID.randomUUID()
        val b = UUID.randomUUID()
        cooldowns.setCooldown(a, "kit", 2, TimeUnit.SECONDS)
        assertTrue(cooldowns.isOnCooldown(a, "kit"))
        // Remaining time is in milliseconds: right after a 2-second cooldown is set it reads
        // between 1 and 2000, and an id that was never set reads 0.
        assertTrue(cooldowns.getRemaining(a, "kit") in 1..2000)
        assertEquals(0, cooldowns.getRemaining(a, "none"))

        // With no unit given, a negative length leaves the id off cooldown with 0 remaining.
        cooldowns.setCooldown(a, "old", -5)
        assertFalse(cooldowns.isOnCooldown(a, "old"))
        assertEquals(0, cooldowns.getRemaining(a, "old"))

        cooldowns.remove(a, "kit")
        assertFalse(cooldowns.isOnCooldown(a, "kit"))

        cooldowns.setCooldown(a, "x", 1, TimeUnit.MINUTES)
        cooldowns.setCooldown(b, "x", 1, TimeUnit.MINUTES)
        cooldowns.clear(a)
        assertFalse(cooldowns.isOnCooldown(a, "x"))
        assertTrue(cooldowns.isOnCooldown(b, "x"))
        cooldowns.clearAll()
        assertFalse(cooldowns.isOnCooldown(b, "x"))
    }
}
