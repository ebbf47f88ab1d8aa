// Stand-in for Paper's org.bukkit.inventory.meta.ItemMeta: display name, lore and persistent data.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    Component displayName();

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
