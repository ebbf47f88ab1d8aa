/*
 * Registers a command through the engine's command manager as another plug-in would, then drives
 * it with Bukkit.dispatchCommand. The tests check which senders reach the handler, the replies for
 * missing, unparsable and failing arguments, and the engine's dispatch helpers. On each run the
 * handler appends one line to the shared runs list, naming the sender, the amount and whether it
 * ran on the main thread. Every test then waits for its expected line in that list.
 */
package online.dorvilio

import java.util.concurrent.CompletableFuture
import online.dorvilio.TestServer.engine
import online.dorvilio.TestServer.server
import online.dorvilio.engine.command.CustomParser
import online.dorvilio.engine.utils.CommandDispatch
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.incendo.cloud.context.CommandContext
import org.incendo.cloud.context.CommandInput
import org.incendo.cloud.parser.ArgumentParseResult
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CommandTest {

    /** Another plug-in's parser: a whole number. */
    class AmountParser : CustomParser<Int>(Int::class.javaObjectType) {
        /**
         * Reads one token. A whole number succeeds, and anything else fails with a message that
         * the engine's reply repeats after "Invalid argument: ".
         */
        override fun parseFuture0(commandContext: CommandContext<CommandSender>, commandInput: CommandInput) =
            CompletableFuture.completedFuture(commandInput.readString().let { token ->
                token.toIntOrNull()?.let { ArgumentParseResult.success(it) }
                    ?: ArgumentParseResult.failure(IllegalArgumentException("'$token' is not a number"))
            })
    }

    companion object {
        val runs = java.util.concurrent.CopyOnWriteArrayList<String>()

        /**
         * Runs once, when the class is first loaded, so every test shares one registration of
         * /vtest with the alias vt and the permission vtest.use.
         */
        init {
            val manager = engine.commandManager
            manager.register(
                manager.createRoot("vtest", "A test command", "vtest.use", "vt")
                    .literal("give")
                    .required("amount", AmountParser().descriptor())
                    .handler { ctx ->
                        val amount: Int = ctx.get("amount")
                        // An amount of 0 makes the handler throw, and the engine reports this to
                        // the sender as "Error: boom".
                        if (amount == 0) throw IllegalStateException("boom")
                        runs += "${ctx.sender().name} $amount main=${Bukkit.isPrimaryThread()}"
                    }
            )
        }
    }

    /**
     * Dispatch happens on the main thread, yet every recorded line says main=false, so the handler
     * itself runs elsewhere.
     */
    private fun dispatch(sender: CommandSender, line: String) = server.sync { Bukkit.dispatchCommand(sender, line) }

    @Test
    fun `another plug-in's command runs from the console, players and its alias`() {
        dispatch(server, "vtest give 5")
        waitUntil { "CONSOLE 5 main=false" in runs }

        val player = TestServer.join().apply { grant("vtest.use") }
        dispatch(player, "vt give 6")
        waitUntil { "${player.name} 6 main=false" in runs }

        val refused = TestServer.join()
        dispatch(refused, "vtest give 7")
        // Without vtest.use, the sender gets a reply that mentions permission, and the handler
        // never records the sender's name.
        waitUntil { refused.messages.any { it.contains("permission") } }
        assertFalse(runs.any { it.startsWith(refused.name) })

        dispatch(server, "velora help")
        waitUntil { server.console.any { it.contains("/vtest give <amount>") } }
    }

    @Test
    fun `syntax, parse and handler errors get their replies`() {
        val player = TestServer.join().apply { grant("vtest.use") }
        // A missing argument gets only a usage line, with no invalid-argument or error reply.
        dispatch(player, "vtest give")
        waitUntil { player.messages.any { it.contains("/vtest give <amount>") } }
        assertFalse(player.messages.any { it.contains("Invalid") || it.contains("Error") })

        dispatch(player, "vtest give abc")
        waitUntil { "Invalid argument: 'abc' is not a number" in player.messages }

        dispatch(player, "vtest give 0")
        waitUntil { "Error: boom" in player.messages }
    }

    @Test
    fun `dispatch helpers run the command on the main thread`() {
        val player = TestServer.join().apply { grant("vtest.use") }
        CommandDispatch.dispatch("vtest give 8")
        waitUntil { "CONSOLE 8 main=false" in runs }
        CommandDispatch.dispatch("vtest give 9", player)
        waitUntil { "${player.name} 9 main=false" in runs }

        // chat.util.CommandDispatch runs at once on the main thread, and through runSync elsewhere.
        assertTrue(server.sync {
            // This dispatch runs immediately on the main thread, so the unknown-command reply must
            // already be there when the lambda returns its check.
            online.dorvilio.chat.util.CommandDispatch.dispatch("nosuch", player)
            player.messages.any { it.startsWith("Unknown command") }
        })
        online.dorvilio.chat.util.CommandDispatch.dispatch("vtest give 10", player)
        waitUntil { "${player.name} 10 main=false" in runs }
    }
}
