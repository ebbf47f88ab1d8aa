/*
 * Contract for optional integrations: a name, a required load and an optional unload.
 */
package online.dorvilio.engine.hooks

interface Hook {

    fun getName(): String

    fun load()
    fun unload() {}
}
