/*
 * Checks, on a server whose classpath lacks the PlaceholderAPI plug-in, that VeloraEngine logs the
 * skipped hook, that createExpansion only warns and registers nothing, and that parseAll returns
 * text it cannot resolve unchanged.
 */
package online.dorvilio

import online.dorvilio.TestServer.server
import online.dorvilio.engine.hooks.PlaceholderHook
import online.dorvilio.engine.utils.PlaceholderParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Run by its own surefire execution, on a server without the PlaceholderAPI plug-in.
 */
class WithoutPlaceholderApiTest {

    @Test
    fun `without PlaceholderAPI the hook is skipped and text stays as it is`() {
        val player = TestServer.join()
        assertTrue("[VeloraEngine] WARNING: PlaceholderAPI not found, skipping hook." in server.console)
        PlaceholderHook.createExpansion("shop") { register("balance") { "100" } }
        assertTrue("[VeloraEngine] WARNING: PlaceholderAPI not installed, skipping shop" in server.console)
        assertFalse(server.console.any { it.contains("Registered PAPI expansion") })
        // {n} is not a key of the given map, and %vengine_name% has no PlaceholderAPI to answer
        // it, so the text comes back as written.
        assertEquals("%vengine_name% {n}", PlaceholderParser.parseAll("%vengine_name% {n}", player, mapOf("x" to 1)))
    }
}
