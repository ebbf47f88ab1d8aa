// Stand-in for Paper's org.bukkit.entity.Entity, with the metadata of Metadatable.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;

/**
 * Unlike Paper's Entity, this does not extend Metadatable.
 */
public interface Entity extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    EntityScheduler getScheduler();

    void setMetadata(String key, MetadataValue value);

    List<MetadataValue> getMetadata(String key);
}
