// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.command;

public interface CommandExecutor {

    /**
     * Returns false to have the command's usage shown to the sender.
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
