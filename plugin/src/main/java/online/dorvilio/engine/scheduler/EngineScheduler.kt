package online.dorvilio.engine.scheduler

import online.dorvilio.base.common.interfaces.SchedulerProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Internal [SchedulerProvider] implementation.
 *
 * Features:
 * - Coroutine-based task management
 * - UUID-aware tracking
 * - Safe fire-and-forget tasks
 * - Folia / Bukkit thread safety
 */
class EngineScheduler(
    private val plugin: JavaPlugin
) : SchedulerProvider {

    private var _scope: CoroutineScope? = null

    /**
     * Every run method launches on this scope, so bindScope must be called before any of them.
     */
    override val scope: CoroutineScope
        get() = _scope
            ?: throw IllegalStateException(
                "SchedulerProvider used before scope was initialized!"
            )

    override fun bindScope(scope: CoroutineScope) {
        // Rebinding affects only tasks launched afterwards; jobs already started stay in the
        // previous scope.
        _scope = scope
    }

    override val isBound: Boolean
        get() = _scope != null

    /** Tracks all active tasks */
    private val tasks = ConcurrentHashMap<UUID, Job>()

    /** Detect Folia environment */
    private val isFolia: Boolean =
        try {
            // The class is looked up once at construction; only its presence matters, and a
            // ClassNotFoundException means plain Bukkit.
            Class.forName(
                "io.papermc.paper.threadedregions.RegionizedServer"
            )
            true
        } catch (_: ClassNotFoundException) {
            false
        }

    /** Register task internally and auto-remove on completion */
    override fun registerTask(job: Job): UUID {
        val id = UUID.randomUUID()
        tasks[id] = job
        // If the job has already finished, this handler runs at once, so the entry is removed
        // straight away and getTask returns null for that id.
        job.invokeOnCompletion { tasks.remove(id) }
        return id
    }

    /** Cancel task by UUID */
    override fun cancelTask(id: UUID) {
        // Removal happens first, so the completion handler later finds nothing to remove.
        tasks.remove(id)?.cancel()
    }

    /** Get active Job by UUID */
    override fun getTask(id: UUID): Job? = tasks[id]

    /**
     * Run a task on the bound scope.
     * Exceptions are caught and printed.
     */
    override fun run(task: suspend () -> Unit): Job {
        val job = scope.launch {
            safeExecute(task)
        }
        registerTask(job)
        return job
    }

    /** Run async (IO Dispatcher) */
    override fun runAsync(task: suspend () -> Unit): Job {
        val job = scope.launch(Dispatchers.IO) {
            safeExecute(task)
        }
        registerTask(job)
        return job
    }

    /**
     * Run sync on global scheduler (Bukkit/Folia-safe).
     * For player/location-specific threads use runPlayer / runLocation.
     */
    override fun runSync(task: () -> Unit): Job {
        return runGlobal(task)
    }

    /** Run on player thread (Folia-safe) */
    fun runPlayer(player: Player, task: () -> Unit): Job {
        val job = scope.launch {
            // Completed in a finally block, so await returns even if the task throws; the
            // exception itself goes to the platform scheduler, not to this Job.
            val deferred = CompletableDeferred<Unit>()
            if (isFolia) {
                player.scheduler.run(
                    plugin,
                    { _ ->
                        try {
                            task()
                        } finally {
                            deferred.complete(Unit)
                        }
                    },
                    { deferred.cancel() }
                ) ?: deferred.cancel()
            } else {
                Bukkit.getScheduler().runTask(plugin, Runnable {
                    try {
                        task()
                    } finally {
                        deferred.complete(Unit)
                    }
                })
            }

            // The returned Job finishes only after the platform scheduler has run the task, or is
            // cancelled if the player's entity is retired first.
            // Cancelling it stops this wait but does not unschedule the task.
            deferred.await()
        }
        registerTask(job)
        return job
    }

    /** Run on location thread (Folia-safe) */
    fun runLocation(
        location: Location,
        task: () -> Unit
    ): Job {
        val job = scope.launch {
            val deferred = CompletableDeferred<Unit>()
            if (isFolia) {
                Bukkit.getRegionScheduler()
                    .run(plugin, location) { _ ->
                        try {
                            task()
                        } finally {
                            deferred.complete(Unit)
                        }
                    }
            } else {
                Bukkit.getScheduler()
                    .runTask(plugin, Runnable {
                        try {
                            task()
                        } finally {
                            deferred.complete(Unit)
                        }
                    })
            }

            deferred.await()
        }
        registerTask(job)
        return job
    }

    /** Run on global scheduler (Folia-safe) */
    fun runGlobal(task: () -> Unit): Job {
        val job = scope.launch {
            val deferred = CompletableDeferred<Unit>()
            if (isFolia) {
                Bukkit.getGlobalRegionScheduler()
                    .run(plugin) { _ ->
                        try {
                            task()
                        } finally {
                            deferred.complete(Unit)
                        }
                    }
            } else {
                Bukkit.getScheduler().runTask(plugin, Runnable {
                    try {
                        task()
                    } finally {
                        deferred.complete(Unit)
                    }
                })
            }

            deferred.await()
        }
        registerTask(job)
        return job
    }

    /** Run task after a delay */
    override fun runLater(
        delay: Long,
        unit: TimeUnit,
        task: suspend () -> Unit
    ): Job {
        val job = scope.launch {
            // For example, 2 with SECONDS waits 2000 ms; amounts below one millisecond truncate to
            // 0.
            delay(unit.toMillis(delay))
            safeExecute(task)
        }
        registerTask(job)
        return job
    }

    /** Run repeating task */
    override fun runRepeating(
        initialDelay: Long,
        repeatDelay: Long,
        unit: TimeUnit,
        task: suspend () -> Unit
    ): Job {
        val job = scope.launch {
            delay(unit.toMillis(initialDelay))

            // Checked once per loop; cancellation otherwise takes effect at the next delay.
            while (isActive) {
                safeExecute(task)
                // The pause is counted from the end of each run, so the real period is repeatDelay
                // plus the task's running time.
                delay(unit.toMillis(repeatDelay))
            }
        }
        registerTask(job)
        return job
    }

    /** Execute safely and print any exceptions */
    private suspend inline fun safeExecute(task: suspend () -> Unit) {
        // Failures are printed and swallowed, so a repeating task keeps running after an
        // exception.
        runCatching {
            task()
        }.onFailure {
            it.printStackTrace()
        }
    }
}
