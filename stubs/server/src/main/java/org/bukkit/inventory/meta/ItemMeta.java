// Stand-in for Paper's org.bukkit.inventory.meta.ItemMeta: display name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    Component displayName();

    List<Component> lore();

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
