/*
 * Base for Cloud argument parsers whose parsing can finish asynchronously: a subclass writes only
 * parseFuture0, and both Cloud entry points go through it. The blocking parse waits on that
 * future, and parseFuture returns it unchanged. Tab completion offers nothing unless a subclass
 * overrides the suggestion method.
 */
package online.dorvilio.engine.command

import java.util.concurrent.CompletableFuture

import org.bukkit.command.CommandSender
import org.incendo.cloud.context.CommandContext
import org.incendo.cloud.context.CommandInput
import org.incendo.cloud.parser.ArgumentParseResult
import org.incendo.cloud.parser.ArgumentParser
import org.incendo.cloud.parser.ParserDescriptor
import org.incendo.cloud.suggestion.Suggestion
import org.incendo.cloud.suggestion.SuggestionProvider

abstract class CustomParser<T : Any>(
    protected val valueType: Class<T>
) : ArgumentParser<CommandSender, T>, SuggestionProvider<CommandSender> {

    /**
     * Pairs this parser with valueType so that it can be attached to a command component.
     */
    fun descriptor() = ParserDescriptor.of(this, valueType)

    abstract fun parseFuture0(
        commandContext: CommandContext<CommandSender>,
        commandInput: CommandInput
    ): CompletableFuture<ArgumentParseResult<T>>

    /**
     * Blocks the calling thread until the future completes. A failed future comes out of join as a
     * CompletionException.
     */
    final override fun parse(commandContext: CommandContext<CommandSender>, commandInput: CommandInput): ArgumentParseResult<T> =
        parseFuture0(commandContext, commandInput).join()

    final override fun parseFuture(commandContext: CommandContext<CommandSender>, commandInput: CommandInput): CompletableFuture<ArgumentParseResult<T>> =
        parseFuture0(commandContext, commandInput)

    override fun suggestionsFuture(context: CommandContext<CommandSender>, input: CommandInput): CompletableFuture<out Iterable<Suggestion>> =
        CompletableFuture.completedFuture(mutableListOf())
}
