// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    /**
     * Returns null to have the online players' names suggested.
     */
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
