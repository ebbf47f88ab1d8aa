// Stand-in for Paper's org.bukkit.event.inventory.InventoryOpenEvent (triumph-gui listens for it).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent {
    public InventoryOpenEvent(InventoryView view) { super(view); }
}
