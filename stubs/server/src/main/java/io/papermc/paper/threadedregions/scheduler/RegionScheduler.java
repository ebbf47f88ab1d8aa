// Stand-in for Paper's RegionScheduler.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/**
 * Only this form of run; Paper's interface also schedules by world and chunk, delayed or at a
 * fixed rate.
 */
public interface RegionScheduler {
    ScheduledTask run(Plugin plugin, Location location, Consumer<ScheduledTask> task);
}
