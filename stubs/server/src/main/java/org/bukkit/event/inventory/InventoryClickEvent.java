// Stand-in for Paper's org.bukkit.event.inventory.InventoryClickEvent: a click on a slot of the open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final HumanEntity whoClicked;
    private final Inventory clickedInventory;
    private final int slot;
    private Result result = Result.DEFAULT;

    /** The raw slot counts the top inventory first, then the bottom one. */
    public InventoryClickEvent(InventoryView view, int rawSlot, HumanEntity whoClicked) {
        super(view);
        this.whoClicked = whoClicked;
        int topSize = view.getTopInventory().getSize();
        // Negative raw slots pick the top inventory here, whereas Paper gives null for a click
        // outside the window.
        this.clickedInventory = rawSlot < topSize ? view.getTopInventory() : view.getBottomInventory();
        this.slot = rawSlot < topSize ? rawSlot : rawSlot - topSize;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public Inventory getClickedInventory() { return clickedInventory; }

    public int getSlot() { return slot; }

    public ItemStack getCurrentItem() { return clickedInventory.getItem(slot); }

    /**
     * Always PICKUP_ALL here, whereas Paper reports the action the click performed.
     */
    public InventoryAction getAction() { return InventoryAction.PICKUP_ALL; }

    public void setResult(Result result) { this.result = result; }

    @Override
    public boolean isCancelled() { return result == Result.DENY; }

    @Override
    public void setCancelled(boolean cancel) { result = cancel ? Result.DENY : Result.ALLOW; }
}
