// Stand-in for Paper's org.bukkit.enchantments.Enchantment: cloud registers a parser for the type.
package org.bukkit.enchantments;

public interface Enchantment {
}
