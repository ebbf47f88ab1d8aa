package online.dorvilio.base.common.time

object DurationFormatter {

    private val UNITS = listOf("d" to 86400000L, "h" to 3600000L, "m" to 60000L, "s" to 1000L)

    /**
     * Milliseconds as "1d 2h 3m 4s": largest unit first, units that are zero left out, "0s" under a
     * second. DurationParser reads the result back.
     */
    fun formatShort(millis: Long): String {
        var rest = millis
        val parts = UNITS.mapNotNull { (unit, size) ->
            val amount = rest / size
            rest %= size
            if (amount > 0) "$amount$unit" else null
        }
        return parts.joinToString(" ").ifEmpty { "0s" }
    }
}
