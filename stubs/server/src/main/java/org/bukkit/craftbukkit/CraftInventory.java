// Stand-in for CraftBukkit's inventories: a chest-like menu or a player's 41 slots
// (0-35 storage, 36-39 boots to helmet, 40 off hand). Empty slots hold null, as on Paper.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventory implements PlayerInventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();
    final String title;

    CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() { return items.length; }

    @Override
    public ItemStack getItem(int index) { return items[index]; }

    @Override
    public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType().isAir() ? null : item.clone(); }

    @Override
    public ItemStack[] getContents() { return items.clone(); }

    @Override
    public void setContents(ItemStack[] contents) {
        // Slots past the end of a shorter array become null and entries beyond the size are
        // dropped; CraftBukkit rejects an array longer than the inventory.
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    @Override
    public void clear() { Arrays.fill(items, null); }

    @Override
    public InventoryHolder getHolder() { return holder; }

    @Override
    public List<HumanEntity> getViewers() { return viewers; }

    @Override
    public InventoryType getType() { return type; }

    @Override
    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(items, 36, 40); }

    @Override
    public void setArmorContents(ItemStack[] armor) {
        // Entries past the fourth are dropped, where CraftBukkit throws IllegalArgumentException
        // for more than four.
        for (int i = 0; i < 4; i++) setItem(36 + i, i < armor.length ? armor[i] : null);
    }

    @Override
    public ItemStack getItemInOffHand() { return items[40] == null ? new ItemStack(Material.AIR) : items[40]; }

    @Override
    public void setItemInOffHand(ItemStack item) { setItem(40, item); }
}
