// Stand-in for Paper's io.papermc.paper.plugin.configuration.PluginMeta: what plugin.yml declares.
package io.papermc.paper.plugin.configuration;

import java.util.List;

public interface PluginMeta {
    String getName();

    String getVersion();

    String getMainClass();

    List<String> getPluginDependencies();

    List<String> getPluginSoftDependencies();
}
