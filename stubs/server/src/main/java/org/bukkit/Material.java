// Stand-in for Paper's org.bukkit.Material: the constants that VeloraEngine and its libraries name.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
    AIR, PAPER, PLAYER_HEAD, ARROW, BARRIER, CLOCK, GREEN_WOOL, RED_WOOL, RED_DYE, LIME_DYE,
    GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS;

    // XSeries reads this map by reflection, as it does on a real server.
    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_NAME.put(material.name(), material);
        }
    }

    public boolean isAir() { return this == AIR; }

    public boolean isItem() { return this != AIR; }
}
