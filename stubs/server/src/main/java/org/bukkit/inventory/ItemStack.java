// Stand-in for Paper's org.bukkit.inventory.ItemStack: a type, an amount and item meta.
package org.bukkit.inventory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public boolean hasItemMeta() { return meta != null; }

    public ItemMeta getItemMeta() { return meta != null ? meta.clone() : Bukkit.getItemFactory().getItemMeta(type); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        // Always true here, and any meta is stored as given; Bukkit returns false when the meta
        // does not apply to the stack's type.
        return true;
    }

    /** Paper's binary form of a stack; here the bytes are JSON of the type, amount and meta. */
    public byte[] serializeAsBytes() {
        if (type.isAir()) throw new IllegalArgumentException("Cannot serialize empty ItemStack");
        JsonObject json = new JsonObject();
        // Meta that is not a CraftMetaItem is left out, so it is lost on a round trip; Paper
        // writes every kind of meta.
        if (meta instanceof CraftMetaItem m) json.add("meta", m.toJson());
        json.addProperty("type", type.name());
        json.addProperty("amount", amount);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static ItemStack deserializeBytes(byte[] bytes) {
        JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        ItemStack item = new ItemStack(Material.valueOf(json.get("type").getAsString()), json.get("amount").getAsInt());
        if (json.has("meta")) item.meta = CraftMetaItem.fromJson(item.type, json.getAsJsonObject("meta"));
        return item;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack i && type == i.type && amount == i.amount && Objects.equals(meta, i.meta);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, meta); }

    @Override
    public String toString() { return "ItemStack{" + type + " x " + amount + ", " + meta + "}"; }
}
