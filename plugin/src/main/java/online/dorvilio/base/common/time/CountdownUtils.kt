package online.dorvilio.base.common.time

/**
 * Utilities for handling countdown placeholders.
 * 
 * Supports dynamic countdown placeholders in the format:
 * `countdown_{epochMillis}_{defaultText}`
 */
object CountdownUtils {
    
    private const val PREFIX = "countdown_"
    
    /**
     * Parses a countdown placeholder and returns the formatted result.
     * 
     * Expected format: "countdown_{epochMillis}_{defaultText}"
     * 
     * @param placeholder the placeholder string to parse
     * @return formatted countdown or the default text if expired
     */
    fun parse(placeholder: String): String {
        if (!placeholder.startsWith(PREFIX)) return placeholder
        
        val withoutPrefix = placeholder.removePrefix(PREFIX)
        // Only the first underscore splits, so the default text may contain underscores:
        // "countdown_1700_a_b" gives timestamp "1700" and default "a_b".
        val firstUnderscore = withoutPrefix.indexOf('_')
        if (firstUnderscore == -1) return placeholder
        
        val timestampStr = withoutPrefix.substring(0, firstUnderscore)
        val defaultValue = withoutPrefix.substring(firstUnderscore + 1)
        
        // A timestamp that is not a valid Long shows the default text, not the raw placeholder.
        val timestamp = timestampStr.toLongOrNull() ?: return defaultValue
        
        return formatCountdown(timestamp, defaultValue)
    }
    
    /**
     * Formats a countdown given a target timestamp.
     * 
     * @param timestamp the target epoch time in milliseconds
     * @param defaultValue the value to return if countdown has finished
     * @param now current time in milliseconds
     * @return formatted countdown string or default value if expired
     */
    fun formatCountdown(timestamp: Long, defaultValue: String, now: Long = System.currentTimeMillis()): String {
        // A target equal to the current time counts as finished.
        if (timestamp <= now) return defaultValue
        
        val diff = timestamp - now
        return DurationFormatter.formatShort(diff)
    }
}
