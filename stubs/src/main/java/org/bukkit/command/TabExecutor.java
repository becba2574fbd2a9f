// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.command;

public interface TabExecutor extends CommandExecutor, TabCompleter {
}
