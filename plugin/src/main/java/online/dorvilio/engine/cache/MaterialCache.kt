/*
 * Builds lookup maps once per load from every XMaterial that resolves on the running server to its
 * Material and, for materials that are items, to a template ItemStack. load clears both maps
 * first, so calling it again replaces the old contents, and the getters only read the maps.
 */
package online.dorvilio.engine.cache

import java.util.concurrent.ConcurrentHashMap
import online.dorvilio.libs.xseries.XMaterial
import org.bukkit.Material
import org.bukkit.inventory.ItemStack

object MaterialCache {
    private val materialMap = ConcurrentHashMap<XMaterial, Material>()
    private val itemMap = ConcurrentHashMap<XMaterial, ItemStack>()

    fun load() {
        materialMap.clear()
        itemMap.clear()
        
        XMaterial.entries.forEach { xmat ->
            val material = xmat.parseMaterial() ?: return@forEach
            materialMap[xmat] = material
            
            // Only item materials get a template, so getItemCount is never larger than
            // getMaterialCount.
            if (material.isItem) {
                itemMap[xmat] = ItemStack(material)
            }
        }
    }

    fun getMaterialCount(): Int = materialMap.size
    
    fun getItemCount(): Int = itemMap.size

    fun getMaterial(xmat: XMaterial): Material? = materialMap[xmat]

    /**
     * Returns a copy so callers can change the stack without altering the cached template.
     */
    fun getItem(xmat: XMaterial): ItemStack? = itemMap[xmat]?.clone()

    /**
     * Falls back to AIR both for materials that did not resolve and before load has run.
     */
    fun getOrAir(xmat: XMaterial): Material = materialMap[xmat] ?: Material.AIR

    fun contains(xmat: XMaterial): Boolean = materialMap.containsKey(xmat)
}
