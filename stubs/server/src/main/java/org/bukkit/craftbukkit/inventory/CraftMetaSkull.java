// Stand-in for CraftBukkit's skull meta: triumph-gui looks up its "profile" field; the profile's
// textures are the skin URL.
package org.bukkit.craftbukkit.inventory;

import com.google.gson.JsonObject;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private PlayerProfile profile;

    @Override
    public PlayerProfile getOwnerProfile() { return profile; }

    @Override
    public void setOwnerProfile(PlayerProfile profile) { this.profile = profile; }

    // Compared as text: URL.equals would look the host up.
    private String skin() { return profile == null ? null : Objects.toString(profile.getTextures().getSkin(), null); }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        if (skin() != null) json.addProperty("skin", skin());
        return json;
    }

    @Override
    protected void readJson(JsonObject json) {
        if (!json.has("skin")) return;
        try {
            // Only the skin URL is kept and restored here, so a profile read back carries no name
            // or id, unlike CraftBukkit's skull meta, which stores the whole owner profile.
            profile = new Profile();
            profile.getTextures().setSkin(new URL(json.get("skin").getAsString()));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(skin(), ((CraftMetaSkull) o).skin()); }

    @Override
    public int hashCode() { return Objects.hash(super.hashCode(), skin()); }

    /** A profile whose textures are itself: the skin URL it carries. */
    public static final class Profile implements PlayerProfile, PlayerTextures {
        private URL skin;

        @Override
        public PlayerTextures getTextures() { return this; }

        @Override
        public void setTextures(PlayerTextures textures) { skin = textures.getSkin(); }

        @Override
        public URL getSkin() { return skin; }

        @Override
        public void setSkin(URL skinUrl) { skin = skinUrl; }
    }
}
