// Stand-in for a player on the Paper server: the host's side (join, chat, click, quit) that a real
// server drives from the network, and the player's state as plain fields. It keeps what it was sent.
package org.bukkit.craftbukkit;

import io.papermc.paper.event.player.AsyncChatEvent;
import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import java.util.*;
import java.util.concurrent.*;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.text.Component;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final CraftInventory inventory = new CraftInventory(this::getInventory, InventoryType.PLAYER, 41, "Inventory");
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Map<String, List<MetadataValue>> metadata = new ConcurrentHashMap<>();
    private final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> sounds = new CopyOnWriteArrayList<>();
    private volatile InventoryView openView;
    private volatile boolean online = true;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20, level;
    private float exp, flySpeed = 0.1f, walkSpeed = 0.2f;
    private boolean allowFlight, flying;

    CraftPlayer(CraftServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    // ── The host's side ─────────────────────────────────────────────────────

    public void grant(String permission) { permissions.add(permission); }

    /** Fires AsyncChatEvent off the main thread; unless cancelled, every player and the console get the line. */
    public void chat(String message) throws InterruptedException {
        AsyncChatEvent event = new AsyncChatEvent(this, Component.text(message));
        Thread chatThread = new Thread(() -> server.callEvent(event), "Async Chat Thread");
        chatThread.start();
        chatThread.join(10_000);
        if (event.isCancelled()) return;
        String line = "<" + name + "> " + message;
        server.getOnlinePlayers().forEach(player -> player.sendMessage(line));
        server.sendMessage(line);
    }

    /** Clicks a raw slot of the open view on the main thread; an uncancelled click takes the item out of the slot. */
    public void click(int rawSlot) {
        server.sync(() -> {
            InventoryClickEvent event = new InventoryClickEvent(openView, rawSlot, this);
            server.callEvent(event);
            if (!event.isCancelled()) event.getClickedInventory().setItem(event.getSlot(), null);
            return null;
        });
    }

    public void quit() { server.quit(this); }

    void disconnect() { online = false; }

    // ── Player ──────────────────────────────────────────────────────────────

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    @Override
    public Player getPlayer() { return online ? this : null; }

    @Override
    public Server getServer() { return server; }

    /**
     * Counts only strings passed to grant; a Paper player also holds permissions that default to
     * true, and operator defaults when opped.
     */
    @Override
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    @Override
    public void sendMessage(String message) { messages.add(CraftServer.plain(message)); }

    @SuppressWarnings("deprecation")
    @Override
    public void sendMessage(Identity source, Component message, MessageType type) { messages.add(CraftServer.plain(message)); }

    @Override
    public EntityScheduler getScheduler() {
        return (plugin, task, retired) -> server.schedule(() -> {
            // Passes null where Paper passes the ScheduledTask itself, so a task cannot cancel
            // itself through its argument here.
            if (online) task.accept(null);
            else if (retired != null) retired.run();
        }, 1);
    }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    /**
     * Appends each value, so a second call from the same plugin leaves two entries; Bukkit
     * replaces the value that plugin owned.
     */
    @Override
    public void setMetadata(String key, MetadataValue value) { metadata.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(value); }

    @Override
    public List<MetadataValue> getMetadata(String key) { return metadata.getOrDefault(key, List.of()); }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    /**
     * Fires neither InventoryOpenEvent nor InventoryCloseEvent, both of which Paper calls when a
     * view opens or closes.
     */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        top.getViewers().add(this);
        openView = new InventoryView(top, inventory, ((CraftInventory) top).title);
        return openView;
    }

    @Override
    public InventoryView getOpenInventory() { return openView; }

    @Override
    public void closeInventory() {
        if (openView != null) openView.getTopInventory().getViewers().remove(this);
        openView = null;
    }

    @Override
    public boolean isSleeping() { return false; }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public void setGameMode(GameMode mode) { gameMode = mode; }

    @Override
    public double getHealth() { return health; }

    /**
     * Accepts any number; Paper throws IllegalArgumentException for health below 0 or above the
     * maximum.
     */
    @Override
    public void setHealth(double health) { this.health = health; }

    @Override
    public double getMaxHealth() { return 20; }

    @Override
    public int getFoodLevel() { return foodLevel; }

    @Override
    public void setFoodLevel(int value) { foodLevel = value; }

    @Override
    public int getLevel() { return level; }

    @Override
    public void setLevel(int level) { this.level = level; }

    @Override
    public float getExp() { return exp; }

    @Override
    public void setExp(float exp) { this.exp = exp; }

    @Override
    public boolean getAllowFlight() { return allowFlight; }

    @Override
    public void setAllowFlight(boolean flight) { allowFlight = flight; }

    @Override
    public boolean isFlying() { return flying; }

    /**
     * Sets the flag even when flight is not allowed, a case where Paper throws
     * IllegalArgumentException.
     */
    @Override
    public void setFlying(boolean value) { flying = value; }

    @Override
    public float getFlySpeed() { return flySpeed; }

    @Override
    public void setFlySpeed(float value) { flySpeed = value; }

    @Override
    public float getWalkSpeed() { return walkSpeed; }

    @Override
    public void setWalkSpeed(float value) { walkSpeed = value; }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(sound + " " + volume + " " + pitch); }

    /**
     * Does nothing, whereas Paper resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }
}
