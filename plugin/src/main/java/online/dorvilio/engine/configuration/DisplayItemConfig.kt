/*
 * Optional display material or head texture; isEmpty holds only when neither is set, and an empty
 * texture counts as unset.
 */
package online.dorvilio.engine.configuration

import eu.okaeri.configs.OkaeriConfig

import org.bukkit.Material

class DisplayItemConfig : OkaeriConfig() {
    var material: Material? = null
    var headTexture: String? = null
    
    val isEmpty: Boolean
        get() = material == null && headTexture.isNullOrEmpty()
}
