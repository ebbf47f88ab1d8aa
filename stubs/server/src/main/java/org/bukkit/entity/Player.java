// Stand-in for Paper's org.bukkit.entity.Player: the members that VeloraEngine and its libraries call.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Unlike Paper's Player, this does not extend Conversable or PluginMessageRecipient.
 */
public interface Player extends HumanEntity, OfflinePlayer {
    GameMode getGameMode();

    void setGameMode(GameMode mode);

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    int getFoodLevel();

    void setFoodLevel(int value);

    int getLevel();

    void setLevel(int level);

    float getExp();

    void setExp(float exp);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    boolean isFlying();

    void setFlying(boolean value);

    float getFlySpeed();

    void setFlySpeed(float value);

    float getWalkSpeed();

    void setWalkSpeed(float value);

    Collection<PotionEffect> getActivePotionEffects();

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void updateInventory();
}
