package online.dorvilio.base.item

import java.util.Base64
import org.bukkit.Material
import org.bukkit.inventory.ItemStack

object ItemSerializer {

    /**
     * Paper's byte form of the whole stack, as Base64. AIR has no byte form, so it is the empty text.
     */
    fun serialize(item: ItemStack): String =
        if (item.type.isAir) "" else Base64.getEncoder().encodeToString(item.serializeAsBytes())

    fun deserialize(data: String): ItemStack =
        if (data.isEmpty()) ItemStack(Material.AIR) else ItemStack.deserializeBytes(Base64.getDecoder().decode(data))
}
