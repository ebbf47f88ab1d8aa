// Stand-in for Paper's org.bukkit.event.inventory.InventoryCloseEvent (triumph-gui listens for it).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView view) { super(view); }
}
