// Stand-in for Paper's org.bukkit.metadata.FixedMetadataValue, as vanish plug-ins set it.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) { this.value = value; }

    @Override
    public boolean asBoolean() { return value instanceof Boolean b ? b : Boolean.parseBoolean(String.valueOf(value)); }
}
