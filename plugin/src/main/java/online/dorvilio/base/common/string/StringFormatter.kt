package online.dorvilio.base.common.string

/**
 * String formatting utilities for replacing placeholders in strings.
 */
object StringFormatter {
    
    /**
     * Formats a string by replacing placeholders with values.
     * Placeholders should be in the format {key}.
     * 
     * Example:
     * ```
     * StringFormatter.format(
     *     "Hello {player}, you have {coins} coins!",
     *     "player" to "Steve",
     *     "coins" to 100
     * )
     * // Result: "Hello Steve, you have 100 coins!"
     * ```
     * 
     * @param input the string with placeholders
     * @param replacements key-value pairs for replacement
     * @return the formatted string
     */
    fun format(input: String, vararg replacements: Pair<String, Any?>): String {
        var result = input
        for ((key, value) in replacements) {
            // Pairs apply in order, so a value containing a later pair's "{key}" is replaced too.
            // Placeholders with no matching key stay as they are, and a null value prints as
            // "null".
            result = result.replace("{$key}", value?.toString() ?: "null")
        }
        return result
    }
    
    /**
     * Formats a string using a map of replacements.
     */
    fun format(input: String, replacements: Map<String, Any?>): String {
        var result = input
        for ((key, value) in replacements) {
            // Replacement order follows the map's iteration order, which matters when one value
            // contains another key's placeholder.
            result = result.replace("{$key}", value?.toString() ?: "null")
        }
        return result
    }
}
