// Stand-in for Paper's org.bukkit.Location: a world and a position.
package org.bukkit;

import java.util.Objects;

public class Location implements Cloneable {
    private final World world;
    private final double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0f, 0f); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }

    @Override
    public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

    @Override
    public boolean equals(Object o) {
        // Compares doubles with ==, so NaN never matches and -0.0 equals 0.0; Bukkit compares
        // their bit patterns instead.
        return o instanceof Location l && world == l.world && x == l.x && y == l.y && z == l.z && yaw == l.yaw && pitch == l.pitch;
    }

    @Override
    public int hashCode() { return Objects.hash(x, y, z, yaw, pitch); }

    @Override
    public String toString() { return "Location{" + x + "," + y + "," + z + "}"; }
}
