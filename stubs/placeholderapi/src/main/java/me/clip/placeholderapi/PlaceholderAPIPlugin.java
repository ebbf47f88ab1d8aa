// Stand-in for the PlaceholderAPI plug-in's main class: being loaded is what tells others it is installed.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
