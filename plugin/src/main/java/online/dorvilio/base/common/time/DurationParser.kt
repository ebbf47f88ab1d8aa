package online.dorvilio.base.common.time

/**
 * Parses human-readable duration strings into milliseconds.
 * 
 * Supports compound durations like:
 * - "1mo1d2h4m25s" → 2685865000ms
 * - "1h30m" → 5400000ms
 * - "1y2mo3w4d5h6m7s8ms" → all units combined
 * 
 * Time units (case-insensitive):
 * - y, year, years
 * - mo, month, months
 * - w, week, weeks
 * - d, day, days
 * - h, hour, hours
 * - m, min, minute, minutes
 * - s, sec, second, seconds
 * - ms, millisecond, milliseconds
 * 
 * Permanent duration strings:
 * - "-1" → -1
 * - "perm" → -1
 * - "permanent" → -1
 */
object DurationParser {

    /**
     * Months are fixed at 30 days (2592000000 = 30 × 86400000) and years at 365 days, with no
     * calendar lookup.
     */
    private val UNIT_MULTIPLIERS = mapOf(
        "y" to 31536000000L,
        "year" to 31536000000L,
        "years" to 31536000000L,
        "mo" to 2592000000L,
        "month" to 2592000000L,
        "months" to 2592000000L,
        "w" to 604800000L,
        "week" to 604800000L,
        "weeks" to 604800000L,
        "d" to 86400000L,
        "day" to 86400000L,
        "days" to 86400000L,
        "h" to 3600000L,
        "hour" to 3600000L,
        "hours" to 3600000L,
        "m" to 60000L,
        "min" to 60000L,
        "minute" to 60000L,
        "minutes" to 60000L,
        "s" to 1000L,
        "sec" to 1000L,
        "second" to 1000L,
        "seconds" to 1000L,
        "ms" to 1L,
        "millisecond" to 1L,
        "milliseconds" to 1L
    )

    /**
     * Parses a duration string into milliseconds.
     * 
     * @param input the duration string (e.g., "1h30m", "-1", "permanent")
     * @return duration in milliseconds, or -1 for permanent, empty or invalid input
     */
    fun parse(input: String): Long {
        // Lowercasing makes unit names case-insensitive.
        val normalized = input.lowercase().trim()

        if (normalized.isEmpty()) {
            return -1
        }

        if (normalized == "-1" || normalized == "perm" || normalized == "permanent") {
            return -1
        }

        var totalMillis = 0L
        var currentNumber = 0L
        var currentUnit = StringBuilder()

        for (char in normalized) {
            when {
                // Digits extend the number only while no unit letters are pending. A digit after
                // letters falls to the next branch, which closes the unit: in "1h30m", '3' closes
                // "h" (3600000), then "30m" adds 1800000, total 5400000.
                char.isDigit() && currentUnit.isEmpty() -> {
                    currentNumber = currentNumber * 10 + (char - '0')
                }
                char.isLetter() -> {
                    currentUnit.append(char)
                }
                // Any other character with no pending unit, such as a space or '-', is skipped, so
                // "-5m" parses as 300000.
                currentUnit.isNotEmpty() -> {
                    val unit = currentUnit.toString()
                    val multiplier = UNIT_MULTIPLIERS[unit]
                    if (multiplier != null) {
                        totalMillis += currentNumber * multiplier
                    } else {
                        return -1
                    }
                    currentNumber = 0
                    currentUnit = StringBuilder()
                    // A digit right after a unit starts the next number
                    if (char.isDigit()) {
                        currentNumber = (char - '0').toLong()
                    }
                }
            }
        }

        // The last unit has no following character to close it, so it is added here. A trailing
        // number with no unit adds nothing.
        if (currentUnit.isNotEmpty()) {
            val unit = currentUnit.toString()
            val multiplier = UNIT_MULTIPLIERS[unit]
            if (multiplier != null) {
                totalMillis += currentNumber * multiplier
            } else {
                return -1
            }
        }

        return totalMillis
    }
}
