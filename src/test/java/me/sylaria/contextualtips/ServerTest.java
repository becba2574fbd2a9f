package me.sylaria.contextualtips;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.palmergames.bukkit.towny.TownyAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import standin.ServerConsole;

/**
 * The shared setup: the stand-in server on a temporary plugins folder, with Towny started and the
 * plugin loaded from plugin.yml and enabled, driven through the server's console lines.
 */
abstract class ServerTest {

    private static final Logger logger = Logger.getLogger("ContextualTips");
    static final List<String> log = new ArrayList<>();

    static {
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @TempDir
    File plugins;
    Server server;
    JavaPlugin plugin;
    ServerConsole console;

    @BeforeEach
    void startWithTowny() throws Exception {
        TownyAPI.start();
        start(plugins);
    }

    void start(File folder) throws Exception {
        log.clear();
        server = new Server(folder);
        console = new ServerConsole(server);
        plugin = server.loadPlugin();
        server.getPluginManager().enablePlugin(plugin);
    }

    /**
     * Disables the plugin, as a server does when it stops, then loads and enables it again.
     */
    void restart() throws Exception {
        server.getPluginManager().disablePlugin(plugin);
        plugin = server.loadPlugin();
        server.getPluginManager().enablePlugin(plugin);
    }

    /**
     * Disables the plugin and reads the data.yml that it wrote.
     */
    YamlConfiguration data() {
        server.getPluginManager().disablePlugin(plugin);
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "data.yml"));
    }

    void run(String... lines) {
        for (String line : lines) {
            assertTrue(console.run(line), line);
        }
    }

    List<String> messages(String player) {
        return server.getPlayerExact(player).getMessages().stream().map(ChatColor::stripColor).toList();
    }

    /**
     * The text that a player sees for the tip under this key of config.yml.
     */
    String tip(String key) {
        for (String section : List.of("contextual-tips", "disabled-command-tips", "static-tips", "question-tips")) {
            String message = plugin.getConfig().getString(section + "." + key + ".message");
            if (message != null) {
                return ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("title") + " " + message));
            }
        }
        throw new IllegalArgumentException("No tip " + key);
    }

    List<String> staticTips(String player) {
        List<String> tips = plugin.getConfig().getConfigurationSection("static-tips").getKeys(false).stream().map(this::tip).toList();
        return messages(player).stream().filter(tips::contains).toList();
    }

    int shown(String player, String key) {
        return Collections.frequency(messages(player), tip(key));
    }

    /**
     * Of these keys' tips, the player got exactly these, once each and in this order.
     */
    void assertShown(String player, String... keys) {
        List<String> tips = Arrays.stream(keys).map(this::tip).toList();
        assertEquals(tips, messages(player).stream().filter(tips::contains).toList());
    }

    static String stdout(Executable action) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            action.execute();
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }
}
