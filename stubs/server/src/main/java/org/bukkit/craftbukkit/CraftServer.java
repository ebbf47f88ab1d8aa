// Stand-in for the Paper server (Paper, not Folia). It does what a Paper server does for VeloraEngine and
// no more: a main thread that runs scheduled tasks 20 times a second, plugins found by their plugin.yml on
// the classpath, events, a command map, players and a console that reads commands from standard input.
// cloud derives packages from this class's name and calls getCommandMap() by reflection, as on Paper.
package org.bukkit.craftbukkit;

import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.threadedregions.scheduler.*;
import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.logging.*;
import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.inventory.CraftMetaItem;
import org.bukkit.craftbukkit.inventory.CraftMetaSkull;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class CraftServer implements Server, PluginManager, BukkitScheduler, GlobalRegionScheduler, RegionScheduler,
    ItemFactory, ConsoleCommandSender {

    private record Description(String getName, String getVersion, String getMainClass, List<String> getPluginDependencies,
                               List<String> getPluginSoftDependencies) implements PluginMeta {
    }

    private record RegisteredHandler(Listener listener, Method method, EventHandler handler) {
    }

    private final class Task implements BukkitTask, ScheduledTask, Comparable<Task> {
        private final Runnable runnable;
        private final long dueTick;
        private final long order = sequence.incrementAndGet();
        private volatile boolean cancelled;

        private Task(Runnable runnable, long dueTick) {
            this.runnable = runnable;
            this.dueTick = dueTick;
        }

        @Override
        public void cancel() { cancelled = true; }

        @Override
        public int compareTo(Task other) {
            return dueTick != other.dueTick ? Long.compare(dueTick, other.dueTick) : Long.compare(order, other.order);
        }
    }

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private List<JavaPlugin> enableOrder = List.of();
    private volatile List<RegisteredHandler> handlers = List.of();
    private final PriorityBlockingQueue<Task> tasks = new PriorityBlockingQueue<>();
    private final AtomicLong sequence = new AtomicLong();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
    /** Every line the console printed: log records and what was sent to it. */
    public final List<String> console = new CopyOnWriteArrayList<>();
    public final CraftWorld world = new CraftWorld();
    private final Thread mainThread = new Thread(this::tickLoop, "Server thread");
    private volatile long currentTick;
    private volatile double tps = 20;

    public static void main(String[] args) throws IOException {
        CraftServer server = start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            String command = line.trim();
            if (!command.isEmpty()) server.sync(() -> server.dispatchCommand(server, command));
        }
        server.stop();
        System.exit(0);
    }

    /** Sets Bukkit's server, starts the main thread, then loads and enables every plugin on the classpath. */
    public static CraftServer start() throws IOException {
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        server.mainThread.setDaemon(true);
        server.mainThread.start();
        for (URL url : Collections.list(CraftServer.class.getClassLoader().getResources("plugin.yml"))) {
            Description description = readDescription(url);
            server.plugins.put(description.getName(), server.sync(() -> server.createPlugin(description)));
        }
        List<JavaPlugin> order = new ArrayList<>(server.plugins.values());
        order.forEach(JavaPlugin::onLoad);
        // Plugins named in depend or softdepend are enabled first.
        order.sort(Comparator.comparingInt(plugin -> server.dependencyDepth(plugin.getName())));
        order.forEach(plugin -> server.setEnabled(plugin, true));
        server.enableOrder = order;
        return server;
    }

    /** Waits for running commands, then disables the plugins in reverse order. */
    public void stop() {
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        List<JavaPlugin> order = new ArrayList<>(enableOrder);
        Collections.reverse(order);
        order.forEach(plugin -> setEnabled(plugin, false));
    }

    /**
     * Disabling leaves the plugin's listeners registered and its tasks queued; Paper unregisters
     * both when it disables a plugin.
     */
    private void setEnabled(JavaPlugin plugin, boolean enabled) {
        sync(() -> {
            if (enabled) plugin.onEnable();
            else plugin.onDisable();
            plugin.setEnabled(enabled);
            return null;
        });
    }

    /**
     * A name with no loaded plugin scores -1, so a missing depend entry adds nothing and the
     * dependent plugin still loads and enables; Paper refuses to load a plugin whose hard
     * dependency is absent.
     */
    private int dependencyDepth(String name) {
        JavaPlugin plugin = plugins.get(name);
        if (plugin == null) return -1;
        List<String> needs = new ArrayList<>(plugin.getPluginMeta().getPluginDependencies());
        needs.addAll(plugin.getPluginMeta().getPluginSoftDependencies());
        return needs.stream().mapToInt(need -> dependencyDepth(need) + 1).max().orElse(0);
    }

    /**
     * Reads each line as key: value with no YAML nesting. An indented key therefore overwrites a
     * top-level key of the same name, single quotes vanish from any value, and depend and
     * softdepend are read only in inline [a, b] form; Paper parses the file as YAML.
     */
    private static Description readDescription(URL url) throws IOException {
        Map<String, String> values = new HashMap<>();
        try (InputStream in = url.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim().replace("'", ""));
            }
        }
        return new Description(values.get("name"), values.get("version"), values.get("main"),
            list(values.get("depend")), list(values.get("softdepend")));
    }

    private static List<String> list(String value) {
        if (value == null || value.equals("[]")) return List.of();
        return Arrays.stream(value.replace("[", "").replace("]", "").split(",")).map(String::trim).toList();
    }

    private JavaPlugin createPlugin(Description description) throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMainClass()).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getLogger(description.getName());
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
                print("[" + description.getName() + "] " + level + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace();
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(this, description, logger);
        return plugin;
    }

    // ── Main thread and schedulers ──────────────────────────────────────────

    private void tickLoop() {
        while (true) {
            long start = System.nanoTime();
            currentTick++;
            for (Task task = tasks.peek(); task != null && task.dueTick <= currentTick; task = tasks.peek()) {
                tasks.remove(task);
                if (task.cancelled) continue;
                try {
                    task.runnable.run();
                } catch (Throwable error) {
                    print("[Server] WARNING: a task threw " + error);
                    error.printStackTrace();
                }
            }
            long sleep = 50 - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            try {
                if (sleep > 0) Thread.sleep(sleep);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    Task schedule(Runnable runnable, long delayTicks) {
        Task task = new Task(runnable, currentTick + Math.max(1, delayTicks));
        tasks.add(task);
        return task;
    }

    /** Runs the task on the main thread (at once when called there) and waits for its result, ten seconds at most. */
    public <T> T sync(Callable<T> task) {
        try {
            if (isPrimaryThread()) return task.call();
            CompletableFuture<T> result = new CompletableFuture<>();
            schedule(() -> {
                try {
                    result.complete(task.call());
                } catch (Throwable error) {
                    result.completeExceptionally(error);
                }
            }, 1);
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }

    /**
     * Ignores the plugin; Bukkit throws IllegalPluginAccessException when a disabled plugin
     * schedules a task.
     */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 1); }

    @Override
    public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task) {
        Task[] scheduled = new Task[1];
        scheduled[0] = schedule(() -> task.accept(scheduled[0]), 1);
        return scheduled[0];
    }

    @Override
    public ScheduledTask run(Plugin plugin, Location location, Consumer<ScheduledTask> task) { return run(plugin, task); }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public GlobalRegionScheduler getGlobalRegionScheduler() { return this; }

    @Override
    public RegionScheduler getRegionScheduler() { return this; }

    // ── Plugins and events ──────────────────────────────────────────────────

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    /**
     * Ignores the plugin; Bukkit throws IllegalPluginAccessException when a plugin that is not
     * enabled registers a listener.
     */
    @Override
    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        List<RegisteredHandler> all = new ArrayList<>(handlers);
        for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || method.getParameterCount() != 1) continue;
                method.setAccessible(true);
                all.add(new RegisteredHandler(listener, method, handler));
            }
        }
        all.sort(Comparator.comparing(registered -> registered.handler().priority()));
        handlers = List.copyOf(all);
    }

    /** Runs the handlers by priority, LOWEST first, leaving out ignoreCancelled ones once the event is cancelled. */
    @Override
    public void callEvent(Event event) {
        // Checks no thread; Bukkit throws IllegalStateException when a synchronous event is called
        // off the main thread or an asynchronous one is called from it.
        for (RegisteredHandler registered : handlers) {
            if (!registered.method().getParameterTypes()[0].isInstance(event)) continue;
            if (registered.handler().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                registered.method().invoke(registered.listener(), event);
            } catch (ReflectiveOperationException error) {
                print("[Server] SEVERE: could not pass " + event.getClass().getSimpleName() + " to " + registered.listener());
                (error.getCause() != null ? error.getCause() : error).printStackTrace();
            }
        }
    }

    // ── Commands and the console ────────────────────────────────────────────

    public SimpleCommandMap getCommandMap() { return commandMap; }

    /** As on Paper, a command is dispatched on the main thread only. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (!isPrimaryThread()) throw new IllegalStateException("Command Dispatched Async: " + commandLine);
        return commandMap.dispatch(sender, commandLine);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() { return this; }

    @Override
    public String getName() { return "CONSOLE"; }

    @Override
    public boolean hasPermission(String name) { return true; }

    @Override
    public Server getServer() { return this; }

    @Override
    public void sendMessage(String message) { print(plain(message)); }

    @SuppressWarnings("deprecation")
    @Override
    public void sendMessage(Identity source, Component message, MessageType type) { print(plain(message)); }

    private void print(String line) {
        for (String part : line.split("\n")) {
            console.add(part);
            System.out.println(part);
        }
    }

    static String plain(String legacyText) { return plain(LegacyComponentSerializer.legacySection().deserialize(legacyText)); }

    static String plain(Component component) { return PlainTextComponentSerializer.plainText().serialize(component); }

    // ── Players, worlds and items ───────────────────────────────────────────

    /** A player joins: it is online from now on, at the world's spawn. */
    public CraftPlayer join(String name) {
        // Fires no login events or PlayerJoinEvent, which Paper calls when a player connects.
        CraftPlayer player = new CraftPlayer(this, name, new Location(world, 0, 64, 0));
        players.add(player);
        return player;
    }

    void quit(CraftPlayer player) {
        sync(() -> {
            callEvent(new PlayerQuitEvent(player));
            players.remove(player);
            player.disconnect();
            return null;
        });
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players); }

    @Override
    public Player getPlayerExact(String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public ItemFactory getItemFactory() { return this; }

    @Override
    public ItemMeta getItemMeta(Material material) { return CraftMetaItem.forType(material); }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Takes any size and always builds a CHEST inventory; Paper throws
        // IllegalArgumentException unless the size is a multiple of 9 from 9 to 54.
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }

    /**
     * Ignores both arguments; Paper's profile keeps the unique id and name and rejects a call that
     * gives neither.
     */
    @Override
    public PlayerProfile createPlayerProfile(UUID uniqueId, String name) { return new CraftMetaSkull.Profile(); }

    @Override
    public String getVersion() { return "git-Paper-stand-in (MC: 1.21.4)"; }

    @Override
    public String getBukkitVersion() { return "1.21.4-R0.1-SNAPSHOT"; }

    /** Ticks per second over the last 1, 5 and 15 minutes: the value set here, 20 by default. */
    @Override
    public double[] getTPS() { return new double[] {tps, tps, tps}; }

    public void setTps(double tps) { this.tps = tps; }
}
