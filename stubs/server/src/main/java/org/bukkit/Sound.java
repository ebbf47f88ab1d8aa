// Stand-in for Paper's org.bukkit.Sound: the constants that VeloraEngine names, and a few more.
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMAN_TELEPORT, ENTITY_EXPERIENCE_ORB_PICKUP, UI_BUTTON_CLICK
}
