/*
 * Acts as the plugin's entry point and keeps a process-wide reference to itself that other code
 * reaches through the companion. onLoad stores that reference and builds the scheduler. onEnable
 * then binds the coroutine scope to the scheduler, creates the command manager, fills the material
 * and sound caches, builds the chat-input and cooldown handlers, registers their listeners, loads
 * hooks and starts a repeating cooldown cleanup. Later steps read lateinit fields that earlier
 * steps assign, so the order of calls in onEnable matters.
 */
package online.dorvilio.engine

import com.github.shynixn.mccoroutine.bukkit.SuspendingJavaPlugin
import com.github.shynixn.mccoroutine.bukkit.scope
import java.util.concurrent.TimeUnit
import online.dorvilio.base.common.interfaces.SchedulerProvider
import online.dorvilio.engine.cache.MaterialCache
import online.dorvilio.engine.cache.SoundCache
import online.dorvilio.engine.command.PaperCommandManager
import online.dorvilio.engine.handlers.ChatInputHandler
import online.dorvilio.engine.handlers.CooldownHandler
import online.dorvilio.engine.hooks.HookManager
import online.dorvilio.engine.hooks.PlaceholderAPIHook
import online.dorvilio.engine.listeners.ChatInputListener
import online.dorvilio.engine.listeners.CooldownListener
import online.dorvilio.engine.scheduler.EngineScheduler
import org.bukkit.event.Listener

class VeloraEnginePlugin : SuspendingJavaPlugin() {
    
    companion object {
        private var pluginInstance: VeloraEnginePlugin? = null
        
        /**
         * Throws until onLoad has assigned pluginInstance, so calls made before the plugin loads
         * fail loudly instead of returning null.
         */
        fun getInstance(): VeloraEnginePlugin =
            pluginInstance ?: throw IllegalStateException("VeloraEngine not initialized yet!")

        /**
         * Without this rename, the property's getter would compile to getInstance() and clash with
         * the function above on the JVM; Java callers see it as instance().
         */
        @get:JvmName("instance")
        val instance: VeloraEnginePlugin get() = getInstance()
    }
    
    /**
     * Assigned in onLoad, so unlike the other lateinit fields it is usable before onEnable runs.
     */
    lateinit var schedulerProvider: SchedulerProvider
        private set
    
    lateinit var commandManager: PaperCommandManager
        private set
    
    lateinit var chatInputHandler: ChatInputHandler
        private set
    
    lateinit var cooldownHandler: CooldownHandler
        private set
    
    override fun onLoad() {
        super.onLoad()
        pluginInstance = this
        // Runs during load so schedulerProvider already exists when onEnable calls
        // bindCoroutineScope.
        setupScheduler()
    }
    
    override fun onEnable() {
        bindCoroutineScope()
        initializeCommands()
        loadCaches()
        // Must come before registerAllListeners and startTasks, which read chatInputHandler and
        // cooldownHandler; reading them earlier would throw UninitializedPropertyAccessException.
        initializeHandlers()
        registerAllListeners()
        setupHooks()
        startTasks()
        logger.info("VeloraEngine loaded.")
    }
    
    override fun onDisable() {
        logger.info("VeloraEngine disabled.")
    }
    
    private fun setupScheduler() {
        schedulerProvider = EngineScheduler(this)
    }
    
    private fun bindCoroutineScope() {
        schedulerProvider.bindScope(scope)
    }
    
    private fun initializeCommands() {
        commandManager = PaperCommandManager(this)
        commandManager.initialize()
    }
    
    private fun initializeHandlers() {
        chatInputHandler = ChatInputHandler()
        cooldownHandler = CooldownHandler()
    }
    
    private fun setupHooks() {
        HookManager.register(PlaceholderAPIHook("vengine"))
        HookManager.loadAll()
    }
    
    private fun loadCaches() {
        MaterialCache.load()
        logger.info("MaterialCache (${MaterialCache.getMaterialCount()} materials, ${MaterialCache.getItemCount()} items) loaded.")
        
        SoundCache.load()
        logger.info("SoundCache (${SoundCache.getSoundCount()} sounds) loaded!")
    }
    
    private fun registerAllListeners() {
        registerListeners(
            ChatInputListener(chatInputHandler),
            CooldownListener(cooldownHandler)
        )
    }
    
    /**
     * Public, so other code can register listeners with this plugin as their owner; each listener
     * is registered in the order given.
     */
    fun registerListeners(vararg listeners: Listener) {
        listeners.forEach { listener ->
            server.pluginManager.registerEvents(listener, this)
        }
    }
    
    private fun startTasks() {
        startCooldownCleanupTask()
    }
    
    /**
     * Both timing arguments are 10, in seconds; cooldownHandler is read each time the task fires,
     * so it must be assigned before this is scheduled.
     */
    private fun startCooldownCleanupTask() {
        schedulerProvider.runRepeating(
            10,
            10,
            TimeUnit.SECONDS
        ) {
            cooldownHandler.cleanup()
        }
    }
}
