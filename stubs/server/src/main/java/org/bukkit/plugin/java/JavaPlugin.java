// Stand-in for Paper's org.bukkit.plugin.java.JavaPlugin: the server creates it and hands it its description.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginMeta meta;
    private Logger logger;
    private boolean enabled;

    public final void init(Server server, PluginMeta meta, Logger logger) {
        this.server = server;
        this.meta = meta;
        this.logger = logger;
    }

    @Override
    public final String getName() { return meta.getName(); }

    @Override
    public final PluginMeta getPluginMeta() { return meta; }

    @Override
    public final Logger getLogger() { return logger; }

    @Override
    public final Server getServer() { return server; }

    @Override
    public final boolean isEnabled() { return enabled; }

    public final void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /**
     * Every plugin shares one class loader here, so the providing plugin is the one whose main class
     * shares the longest package prefix with the class (shaded libraries sit under their plugin's package).
     */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        JavaPlugin best = null;
        int bestLength = -1;
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            String a = plugin.getClass().getName(), b = clazz.getName();
            int length = 0;
            while (length < Math.min(a.length(), b.length()) && a.charAt(length) == b.charAt(length)) length++;
            if (length > bestLength) {
                best = (JavaPlugin) plugin;
                bestLength = length;
            }
        }
        if (best == null) throw new IllegalArgumentException(clazz + " is not provided by a plugin");
        return best;
    }
}
