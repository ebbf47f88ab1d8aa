// Stand-in for PlaceholderAPI's PlaceholderExpansion: an identifier and the answers to its placeholders.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() { return false; }

    public String onRequest(OfflinePlayer player, String params) { return null; }

    /** Registers this expansion under its identifier, replacing one registered before. */
    public boolean register() { return PlaceholderAPI.register(this); }
}
