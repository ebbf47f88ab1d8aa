// Stand-in for CraftBukkit's item meta: triumph-gui writes displayName and lore by reflection, as
// Minecraft chat components; persistent data is a map.
package org.bukkit.craftbukkit.inventory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.chat.Component.Serializer;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CraftMetaItem implements ItemMeta {
    private net.minecraft.network.chat.Component displayName;
    private List<net.minecraft.network.chat.Component> lore;
    private Map<String, Object> data = new HashMap<>();

    public static CraftMetaItem forType(Material type) {
        if (type.isAir()) return null;
        return type == Material.PLAYER_HEAD ? new CraftMetaSkull() : new CraftMetaItem();
    }

    @Override
    public Component displayName() {
        return displayName == null ? null : GsonComponentSerializer.gson().deserialize(Serializer.toJson(displayName));
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return new PersistentDataContainer() {
            @Override
            public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key.toString(), value); }

            @Override
            public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
                Object value = data.get(key.toString());
                // A stored value of another class gives null here, whereas Bukkit rebuilds the
                // value from its primitive form and throws IllegalArgumentException when the
                // stored tag cannot hold the type's primitive.
                return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
            }
        };
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.data = new HashMap<>(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (displayName != null) json.addProperty("name", Serializer.toJson(displayName));
        if (lore != null) {
            JsonArray lines = new JsonArray();
            lore.forEach(line -> lines.add(Serializer.toJson(line)));
            json.add("lore", lines);
        }
        JsonObject stored = new JsonObject();
        data.forEach((key, value) -> stored.addProperty(key, (value instanceof Byte ? "b:" : "s:") + value));
        json.add("data", stored);
        return json;
    }

    public static CraftMetaItem fromJson(Material type, JsonObject json) {
        CraftMetaItem meta = forType(type);
        if (json.has("name")) meta.displayName = Serializer.fromJson(json.get("name").getAsString());
        if (json.has("lore")) {
            meta.lore = new ArrayList<>();
            for (JsonElement line : json.getAsJsonArray("lore")) meta.lore.add(Serializer.fromJson(line.getAsString()));
        }
        json.getAsJsonObject("data").entrySet().forEach(entry -> {
            String value = entry.getValue().getAsString();
            meta.data.put(entry.getKey(), value.startsWith("b:") ? (Object) Byte.valueOf(value.substring(2)) : value.substring(2));
        });
        meta.readJson(json);
        return meta;
    }

    protected void readJson(JsonObject json) {
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(displayName, ((CraftMetaItem) o).displayName)
            && Objects.equals(lore, ((CraftMetaItem) o).lore) && data.equals(((CraftMetaItem) o).data);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, data); }
}
