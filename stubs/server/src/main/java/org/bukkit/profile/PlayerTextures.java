// Stand-in for Paper's org.bukkit.profile.PlayerTextures.
package org.bukkit.profile;

import java.net.URL;

public interface PlayerTextures {
    URL getSkin();

    void setSkin(URL skinUrl);
}
