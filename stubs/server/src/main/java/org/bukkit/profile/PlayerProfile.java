// Stand-in for Paper's org.bukkit.profile.PlayerProfile.
package org.bukkit.profile;

public interface PlayerProfile {
    PlayerTextures getTextures();

    void setTextures(PlayerTextures textures);
}
