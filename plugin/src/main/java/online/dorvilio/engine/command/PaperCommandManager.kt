/*
 * Builds and wraps a Cloud command manager for the plugin, with one shared help menu and chat
 * replies for command failures. initialize must run first. It creates the manager, sets up
 * completions, registers the help command and then the exception handlers, and logs any failure
 * instead of rethrowing it. Callers then get root builders from createRoot, extend them, and pass
 * them to register. Until initialize has set the lateinit fields, those calls throw.
 */
package online.dorvilio.engine.command

import java.util.logging.Level

import online.dorvilio.mccommon.ComponentUtil

import org.bukkit.command.CommandSender
import org.bukkit.plugin.Plugin
import org.incendo.cloud.Command
import org.incendo.cloud.brigadier.BrigadierSetting
import org.incendo.cloud.bukkit.CloudBukkitCapabilities
import org.incendo.cloud.component.DefaultValue
import org.incendo.cloud.description.Description
import org.incendo.cloud.exception.ArgumentParseException
import org.incendo.cloud.exception.CommandExecutionException
import org.incendo.cloud.exception.InvalidSyntaxException
import org.incendo.cloud.execution.ExecutionCoordinator
import org.incendo.cloud.minecraft.extras.AudienceProvider
import org.incendo.cloud.minecraft.extras.ImmutableMinecraftHelp
import org.incendo.cloud.minecraft.extras.MinecraftExceptionHandler
import org.incendo.cloud.minecraft.extras.caption.ComponentCaptionFormatter
import org.incendo.cloud.paper.LegacyPaperCommandManager
import org.incendo.cloud.parser.standard.StringParser
import org.incendo.cloud.setting.ManagerSetting

// ─────────────────────────────────────────────────────────────────────────────
// PaperCommandManager
//
// Invalid syntax is routed to the global "/velora help" entry point via
// MinecraftHelp.queryCommands(query, sender); argument parse and execution
// failures are reported with their cause.
// ─────────────────────────────────────────────────────────────────────────────

class PaperCommandManager(private val plugin: Plugin) {

    /**
     * Set in setupManager. If creating it throws, it stays unset, because initialize only logs the
     * failure.
     */
    private lateinit var manager: LegacyPaperCommandManager<CommandSender>
    /**
     * Root builders keyed by label. A second root with the same label replaces the stored entry.
     */
    private val roots = mutableMapOf<String, Command.Builder<CommandSender>>()
    private lateinit var globalHelp: ImmutableMinecraftHelp<CommandSender>

    fun initialize() {
        try {
            setupManager()
            setupExceptionHandlers()
            plugin.logger.info("PaperCommandManager initialized.")
        } catch (ex: Exception) {
            plugin.logger.log(Level.SEVERE, "Failed to init command manager", ex)
        }
    }

    private fun setupManager() {
        // With the asynchronous coordinator, parsing and handlers may run off the main server
        // thread.
        manager = LegacyPaperCommandManager.createNative(plugin, ExecutionCoordinator.asyncCoordinator())

        // Completion setup is best effort. Brigadier is preferred and asynchronous completion is
        // the fallback. Neither is registered when both capabilities are missing, and a failure
        // here is only logged.
        try {
            with(manager) {
                if (hasCapability(CloudBukkitCapabilities.NATIVE_BRIGADIER)) {
                    registerBrigadier()
                    brigadierManager().settings().set(BrigadierSetting.FORCE_EXECUTABLE, true)
                } else if (hasCapability(CloudBukkitCapabilities.ASYNCHRONOUS_COMPLETION)) {
                    registerAsynchronousCompletions()
                }
            }
        } catch (ex: Exception) {
            plugin.logger.warning("Brigadier failed, continuing...")
        }

        manager.settings().set(ManagerSetting.ALLOW_UNSAFE_REGISTRATION, true)

        // Global help, shared by every root command
        globalHelp = ImmutableMinecraftHelp
            .builder<CommandSender>()
            .commandManager(manager)
            .audienceProvider(AudienceProvider.nativeAudience())
            .commandPrefix("/velora help")
            .build()

        // "/velora help" entry point
        manager.command(
            manager.commandBuilder("velora")
                .literal("help")
                .optional("query", StringParser.greedyStringParser(), DefaultValue.constant(""))
                .handler { ctx -> globalHelp.queryCommands(ctx.get("query"), ctx.sender()) }
        )
    }

    /**
     * Must run after setupManager, since it registers onto manager. Each handler maps one
     * exception type to a reply, or to no reply.
     */
    private fun setupExceptionHandlers() {
        MinecraftExceptionHandler
            .createNative<CommandSender>()
            // Shows help for the raw input instead of a message of its own.
            .handler(InvalidSyntaxException::class.java) { _, ctx ->
                val input = ctx.context().rawInput().input()
                // The whole raw input, root label included, becomes the help query. For example,
                // "engine give x" gives root "engine" and asks help about "engine give x".
                val root  = input.split(" ").firstOrNull()
                if (root != null) {
                    getHelp(root)
                        .queryCommands(input, ctx.context().sender())
                } else {
                    ctx.context().sender().sendMessage(
                        ComponentUtil.parse("<red>Invalid command usage.")
                    )
                }
                // A null reply stops the handler from sending a message of its own, so the help
                // output stands alone.
                null
            }
            // Reports the cause of a failed argument parse.
            .handler(ArgumentParseException::class.java) { _, ctx ->
                ComponentUtil.parse("<red>Invalid argument: <yellow>" +
                    (ctx.exception().cause?.message ?: "unknown") + "</yellow>")
            }
            .handler(CommandExecutionException::class.java) { _, ctx ->
                ComponentUtil.parse("<red>Error: " +
                    (ctx.exception().cause?.message ?: "unknown error") + "</red>")
            }
            .captionFormatter(ComponentCaptionFormatter.miniMessage())
            .registerTo(manager)
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Creates a named root command builder (e.g. "engine", "economy") with the
     * given description, permission and aliases, and remembers it by label.
     */
    fun createRoot(
        label: String,
        description: String = "Commands",
        permission: String = "$label.command",
        vararg aliases: String
    ): Command.Builder<CommandSender> {
        // This only builds and records the root. Nothing is registered until the caller passes the
        // extended builder to register. With the defaults, label "economy" gets description
        // "Commands" and permission "economy.command". To pass aliases by position, all three
        // earlier parameters must be given.
        val root = manager.commandBuilder(label, Description.of(description), *aliases)
            .permission(permission)
        roots[label] = root
        return root
    }

    /**
     * Adds the command to the manager. It needs initialize to have set the manager first.
     */
    fun register(command: Command.Builder<CommandSender>) {
        manager.command(command)
    }

    fun manager(): LegacyPaperCommandManager<CommandSender> = manager

    /**
     * Ignores label and returns globalHelp, so a query from any root uses the same menu.
     */
    private fun getHelp(label: String): ImmutableMinecraftHelp<CommandSender> {
        // Every root shares the global help instance
        return globalHelp
    }
}
