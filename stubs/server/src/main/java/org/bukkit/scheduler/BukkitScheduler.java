// Stand-in for Paper's org.bukkit.scheduler.BukkitScheduler: tasks on the main thread, by ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);
}
