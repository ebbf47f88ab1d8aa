/*
 * Checks the pure helper utilities against fixed inputs: duration parsing and formatting,
 * countdown strings, text placeholders, permission nodes and the shared Gson wrapper. Most
 * assertions map a list of inputs through one function and compare the whole result list.
 */
package online.dorvilio

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import online.dorvilio.base.common.gson.GsonUtils
import online.dorvilio.base.common.permission.PermissionNode
import online.dorvilio.base.common.string.StringFormatter
import online.dorvilio.base.common.time.CountdownUtils
import online.dorvilio.base.common.time.DurationFormatter
import online.dorvilio.base.common.time.DurationParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HelperTest {

    @Test
    fun `durations parse, format and count down`() {
        // 1h30m is 3600000 + 1800000 = 5400000. The second case is 1d 2h 4m 25s (93865000) plus
        // 2592000000, so one mo counts as 30 days. Word units such as "Hours" are read as well.
        assertEquals(listOf(5400000L, 2685865000L, 7200000L), listOf("1h30m", "1mo1d2h4m25s", "2 Hours").map(DurationParser::parse))
        // -1, the permanent words, the empty text and an unknown unit all give -1.
        assertEquals(listOf(-1L, -1L, -1L, -1L, -1L), listOf("-1", "perm", "permanent", "", "5x").map(DurationParser::parse))

        assertEquals("1d 2h 3m 4s", DurationFormatter.formatShort(93784000))
        assertEquals(listOf("1h", "0s"), listOf(3600000L, 999L).map(DurationFormatter::formatShort))
        // 93784000 is 86400000 + 7200000 + 180000 + 4000, so "1d 2h 3m 4s" parses back to the same
        // number.
        assertEquals(93784000, DurationParser.parse(DurationFormatter.formatShort(93784000)))

        // The target is 2 days plus 500 ms ahead, which leaves half a second for the call before
        // the remaining time drops below 2d.
        assertEquals("2d", CountdownUtils.parse("countdown_${System.currentTimeMillis() + 172_800_500}_over"))
        // A past timestamp yields everything after it, underscores included. A timestamp that is
        // not a number still yields the trailing text, and input with no trailing part comes back
        // unchanged.
        assertEquals("ended_at_noon", CountdownUtils.parse("countdown_1000_ended_at_noon"))
        assertEquals("x", CountdownUtils.parse("countdown_abc_x"))
        assertEquals(listOf("hello", "countdown_123"), listOf("hello", "countdown_123").map(CountdownUtils::parse))
        // 100000 - 10000 leaves 90000 ms, which formats as 1m 30s. At zero remaining, the ended
        // text is returned.
        assertEquals("1m 30s", CountdownUtils.formatCountdown(100000, "done", now = 10000))
        assertEquals("done", CountdownUtils.formatCountdown(10000, "done", now = 10000))
    }

    @Test
    fun `text placeholders and permission nodes`() {
        assertEquals("Hello Steve, null {x}", StringFormatter.format("Hello {player}, {coins} {x}", "player" to "Steve", "coins" to null))
        assertEquals("Hello Steve, null {x}", StringFormatter.format("Hello {player}, {coins} {x}", mapOf("player" to "Steve", "coins" to null)))

        class Node(override val node: String) : PermissionNode {
            override val namespace = "kit"
        }
        assertEquals(listOf("kit.use", "kit", "kit.use.a.2"), listOf(Node("use").permission, Node(" ").permission, Node("use").format("a", 2)))
    }

    class Coins(val amount: Int)

    @Test
    fun `GsonUtils applies adapters registered before its first use`() {
        GsonUtils.registerAdapter(Coins::class.java, object : TypeAdapter<Coins>() {
            override fun write(out: JsonWriter, value: Coins) { out.value("${value.amount} coins") }
            override fun read(reader: JsonReader) = Coins(reader.nextString().substringBefore(' ').toInt())
        })
        assertEquals("\"5 coins\"", GsonUtils.toJson(Coins(5)))
        assertEquals(7, GsonUtils.fromJson("\"7 coins\"", Coins::class.java).amount)
        /**
         * The conversions above initialised Gson, so a later registration throws. The adapter must
         * therefore be registered before any GsonUtils use in the test run.
         */
        val late = assertThrows(IllegalStateException::class.java) { GsonUtils.registerAdapter(Coins::class.java, Any()) }
        assertEquals("Cannot register Gson adapter: Gson is already initialized!", late.message)

        /**
         * Output is pretty-printed, keeps null fields, and leaves < and & unescaped.
         */
        assertEquals("{\n  \"a\": null,\n  \"b\": \"<&>\"\n}", GsonUtils.toJson(mapOf("a" to null, "b" to "<&>")))
        assertEquals(listOf(1, 2), GsonUtils.fromJson("[1,2]", object : TypeToken<List<Int>>() {}))
        assertEquals(1, GsonUtils.toJsonObject(mapOf("x" to 1))["x"].asInt)
        assertThrows(IllegalStateException::class.java) { GsonUtils.toJsonObject(listOf(1)) }
        assertTrue(GsonUtils.parse("[1]").isJsonArray)
        assertEquals(2, GsonUtils.parseObject("{\"k\":2}")["k"].asInt)
    }
}
