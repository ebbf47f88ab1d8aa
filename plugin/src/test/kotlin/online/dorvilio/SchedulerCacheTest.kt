/*
 * Checks which thread the engine scheduler uses, its delays, repeating tasks and task registry,
 * and the material and sound caches. Each scheduled block records its name and whether it ran on
 * the main thread, and the tests either join the returned jobs or poll the record. The cache test
 * compares the caches with what the test server's Material and Sound enums hold.
 */
package online.dorvilio

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import online.dorvilio.TestServer.engine
import online.dorvilio.engine.cache.MaterialCache
import online.dorvilio.engine.cache.SoundCache
import online.dorvilio.engine.extensions.runBukkit
import online.dorvilio.engine.extensions.runFolia
import online.dorvilio.engine.extensions.safe
import online.dorvilio.engine.scheduler.EngineScheduler
import online.dorvilio.libs.xseries.XMaterial
import online.dorvilio.libs.xseries.XSound
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.Sound
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SchedulerCacheTest {

    /**
     * Read through the engine on every access and cast to EngineScheduler, the type these tests
     * call into.
     */
    private val scheduler get() = engine.schedulerProvider as EngineScheduler

    @Test
    fun `tasks run where their method says, and their jobs end after them`() = runBlocking {
        val ran = CopyOnWriteArrayList<String>()
        fun record(name: String) = ran.add("$name main=${Bukkit.isPrimaryThread()}")
        val player = TestServer.join()
        // join waits for each job, so the list keeps call order. Only runAsync leaves the main
        // thread.
        scheduler.run { record("run") }.join()
        scheduler.runAsync { record("runAsync") }.join()
        scheduler.runSync { record("runSync") }.join()
        scheduler.runGlobal { record("runGlobal") }.join()
        scheduler.runPlayer(player) { record("runPlayer") }.join()
        scheduler.runLocation(player.location) { record("runLocation") }.join()
        assertEquals(listOf("run main=true", "runAsync main=false", "runSync main=true", "runGlobal main=true",
            "runPlayer main=true", "runLocation main=true"), ran)

        val start = System.nanoTime()
        scheduler.runLater(1, TimeUnit.SECONDS) { record("runLater") }.join()
        // The job must not complete before a full second has passed.
        assertTrue(System.nanoTime() - start >= TimeUnit.SECONDS.toNanos(1))

        runBukkit(engine) { record("runBukkit") }
        runFolia(player) { record("runFolia") }
        player.safe { record("player.safe") }
        player.location.safe { record("location.safe") }
        // These calls are not joined, so the test polls until all four lines appear.
        waitUntil { ran.containsAll(listOf("runBukkit", "runFolia", "player.safe", "location.safe").map { "$it main=true" }) }
    }

    @Test
    fun `a repeating task outlives its failures until it is cancelled, and no task runs before bindScope`() = runBlocking {
        var runs = 0
        // Starts at once and repeats every 20 ms. The first run throws, yet the count keeps
        // growing to 3.
        val job = scheduler.runRepeating(0, 20, TimeUnit.MILLISECONDS) {
            runs++
            if (runs == 1) throw IllegalStateException("first run fails")
        }
        waitUntil { runs >= 3 }
        val id = scheduler.registerTask(job)
        assertSame(job, scheduler.getTask(id))
        // Cancelling by id ends the job and drops it from the registry.
        scheduler.cancelTask(id)
        job.join()
        assertTrue(job.isCancelled)
        assertNull(scheduler.getTask(id))

        val finished = scheduler.run {}
        finished.join()
        // A job that has already finished is not kept when it is registered.
        assertNull(scheduler.getTask(scheduler.registerTask(finished)))

        // A fresh EngineScheduler that never got bindScope refuses to run anything.
        val unbound = assertThrows(IllegalStateException::class.java) { EngineScheduler(engine).run {} }
        assertEquals("SchedulerProvider used before scope was initialized!", unbound.message)
    }

    @Test
    fun `the caches hold what the server has`() {
        assertEquals(Material.PAPER, MaterialCache.getMaterial(XMaterial.PAPER))
        assertTrue(MaterialCache.contains(XMaterial.PAPER))
        assertFalse(MaterialCache.contains(XMaterial.DIAMOND))
        assertEquals(Material.AIR, MaterialCache.getOrAir(XMaterial.DIAMOND))
        MaterialCache.getItem(XMaterial.ARROW)!!.amount = 5
        // Each getItem call gives a new stack, so changing one stack's amount leaves the next one
        // at 1.
        assertEquals(1, MaterialCache.getItem(XMaterial.ARROW)!!.amount)
        assertEquals(XMaterial.entries.count { it.parseMaterial() != null }, MaterialCache.getMaterialCount())

        assertEquals(Sound.ENTITY_ENDERMAN_TELEPORT, SoundCache.get(XSound.ENTITY_ENDERMAN_TELEPORT))
        assertTrue(SoundCache.contains(XSound.UI_BUTTON_CLICK))
        // AMBIENT_CAVE is absent on this server, so the given default is returned.
        assertEquals(Sound.UI_BUTTON_CLICK, SoundCache.getOrDefault(XSound.AMBIENT_CAVE, Sound.UI_BUTTON_CLICK))
        assertEquals(Sound.values().size, SoundCache.getSoundCount())

        val cached = SoundCache.getNameCacheSize()
        assertNull(SoundCache.match("no_such_sound"))
        // A failed match adds nothing to the name cache, while a case-insensitive hit adds one
        // entry.
        assertEquals(cached, SoundCache.getNameCacheSize())
        assertEquals(Sound.ENTITY_ENDERMAN_TELEPORT, SoundCache.match("Entity_Enderman_Teleport"))
        assertEquals(cached + 1, SoundCache.getNameCacheSize())

        // A reload replaces what was there.
        SoundCache.load()
        MaterialCache.load()
        // load empties the name cache and refills the sound table.
        assertEquals(0, SoundCache.getNameCacheSize())
        assertEquals(Sound.values().size, SoundCache.getSoundCount())
        assertTrue(MaterialCache.contains(XMaterial.PAPER))
    }
}
