/*
 * Named hook that, when the PlaceholderAPI plugin is present, builds an expansion under the given
 * namespace exposing the plugin version, the online player count and the argument's name.
 */
package online.dorvilio.engine.hooks

import online.dorvilio.engine.VeloraEnginePlugin
import org.bukkit.Bukkit

class PlaceholderAPIHook(
    private val namespace: String
) : Hook {

    override fun getName(): String {
        return "PlaceholderAPI"
    }

    override fun load() {
        if (Bukkit.getPluginManager()
                .getPlugin("PlaceholderAPI") == null
        ) {
            VeloraEnginePlugin.instance.logger.warning(
                "PlaceholderAPI not found, skipping hook."
            )
            // Returns normally, so HookManager still records this hook as loaded.
            return
        }

        PlaceholderHook.createExpansion(namespace) {
            register("version") {
                VeloraEnginePlugin.instance.pluginMeta.version
            }
            register("online") {
                Bukkit.getOnlinePlayers().size.toString()
            }
            register("name") { it.name }
        }
    }
}
