// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * The running server: its plugins, commands, players and scheduled tasks. The host's actions
 * (players joining, typing commands, ticks passing) are its public methods.
 */
public class Server {

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static final class Task {
        private final BukkitRunnable runnable;
        private final JavaPlugin plugin;
        private final long period;
        private long next;

        private Task(BukkitRunnable runnable, JavaPlugin plugin, long next, long period) {
            this.runnable = runnable;
            this.plugin = plugin;
            this.next = next;
            this.period = period;
        }
    }

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Reads plugin.yml from the classpath, creates the class its main names and registers the
     * commands it declares. The plugin is not enabled yet.
     */
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml is not on the classpath");
            }
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = JavaPlugin.create(description);
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, properties) -> {
            Object usage = properties instanceof Map<?, ?> map ? map.get("usage") : null;
            commands.put(name.toString(), new PluginCommand(usage == null ? "/" + name : usage.toString(), plugin));
        });
        return plugin;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * A player joins: created on the first join, when hasPlayedBefore is false, and the same
     * player on every later join.
     */
    public Player join(String name) {
        Player player = players.computeIfAbsent(name, Player::new);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        player.setPlayedBefore();
        return player;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    /**
     * A command line typed by a sender, starting with '/'. A player's line goes through
     * PlayerCommandPreprocessEvent first, and a cancelled event stops it.
     */
    public void dispatchCommand(CommandSender sender, String line) {
        if (sender instanceof Player player) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                return;
            }
        }
        String[] words = line.substring(1).trim().split(" +");
        PluginCommand command = enabledCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The completions of the last argument of a command line; an empty last argument when the
     * line ends with a space.
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" +", -1);
        PluginCommand command = enabledCommand(words[0]);
        if (command == null) {
            return List.of();
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The command by that name, or null when there is none or its plugin is not enabled.
     */
    private PluginCommand enabledCommand(String name) {
        PluginCommand command = commands.get(name.toLowerCase());
        return command != null && command.getPlugin().isEnabled() ? command : null;
    }

    public void schedule(BukkitRunnable runnable, JavaPlugin plugin, long delay, long period) {
        tasks.add(new Task(runnable, plugin, currentTick + Math.max(1, delay), period));
    }

    public void cancel(BukkitRunnable runnable) {
        tasks.removeIf(task -> task.runnable == runnable);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /**
     * Ticks pass, 20 a second. On each tick every task whose time has come runs, in the order they
     * were scheduled; a repeating task is due again after its period.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next == currentTick && tasks.contains(task)) {
                    if (task.period > 0) {
                        task.next += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    task.runnable.run();
                }
            }
        }
    }
}
