// Stand-in for Paper's org.bukkit.event.inventory.InventoryType: the types triumph-gui names, and PLAYER.
package org.bukkit.event.inventory;

public enum InventoryType { CHEST, WORKBENCH, HOPPER, DISPENSER, BREWING, PLAYER }
