// Stand-in for Paper's org.bukkit.Server: the members that VeloraEngine and its libraries call.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import java.util.Collection;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Not an Adventure audience, unlike Paper's Server, which forwards messages to every player and
 * the console.
 */
public interface Server {
    String getVersion();

    String getBukkitVersion();

    double[] getTPS();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    GlobalRegionScheduler getGlobalRegionScheduler();

    RegionScheduler getRegionScheduler();

    ConsoleCommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    boolean isPrimaryThread();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayerExact(String name);

    ItemFactory getItemFactory();

    Inventory createInventory(InventoryHolder owner, int size, String title);


    PlayerProfile createPlayerProfile(UUID uniqueId, String name);
}
