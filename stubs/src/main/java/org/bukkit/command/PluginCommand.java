// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.command;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A command declared in a plugin's plugin.yml, run by the executor the plugin sets.
 */
public class PluginCommand extends Command {

    private final String usage;
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String usage, JavaPlugin plugin) {
        this.usage = usage;
        this.plugin = plugin;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Runs the executor; when it returns false the sender gets the usage, with <command> replaced
     * by the label.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage.replace("<command>", label));
        }
    }

    /**
     * The executor's completions when it is a TabCompleter; otherwise, or when it returns null,
     * the online players' names.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = executor instanceof TabCompleter completer ? completer.onTabComplete(sender, this, alias, args) : null;
        return completions != null ? completions : Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
    }
}
