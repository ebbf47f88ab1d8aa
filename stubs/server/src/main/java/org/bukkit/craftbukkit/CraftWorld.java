// Stand-in for a Paper world: it records the particles it was asked to spawn, a line each.
package org.bukkit.craftbukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

public class CraftWorld implements World {
    public final List<String> particles = new CopyOnWriteArrayList<>();

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        particles.add(particle + " x" + count + " at " + location);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ);
    }
}
