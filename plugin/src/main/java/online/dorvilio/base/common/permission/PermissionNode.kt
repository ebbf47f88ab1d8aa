/*
 * Builds dotted permission strings from a namespace and node.
 */
package online.dorvilio.base.common.permission

interface PermissionNode {
    val namespace: String
    val node: String

    val permission: String
        get() = if (node.isBlank()) namespace else "$namespace.$node"

    /**
     * For namespace "a" and node "b", format(1, "x") gives "a.b.1.x"; a blank node gives "a.1.x".
     */
    fun format(vararg args: Any): String =
        if (args.isEmpty()) permission else permission + "." + args.joinToString(".")
}
