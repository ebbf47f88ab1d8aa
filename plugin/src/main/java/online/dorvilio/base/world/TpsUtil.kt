package online.dorvilio.base.world

import org.bukkit.Bukkit

object TpsUtil {

    /**
     * Compares the server's TPS over the last minute, the first of Paper's three averages.
     */
    fun isLowerThan(value: Double): Boolean = Bukkit.getTPS()[0] < value
}
