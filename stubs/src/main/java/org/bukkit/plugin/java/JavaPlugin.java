// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A plugin, created by the server from its plugin.yml. Its name, server and data folder are set
 * before the subclass's fields are initialised.
 */
public abstract class JavaPlugin {

    private static Map<String, Object> loading;

    private final String name = (String) loading.get("name");
    private final Server server = Bukkit.getServer();
    private final File dataFolder = new File(server.getPluginsFolder(), name);
    private FileConfiguration config;
    private boolean enabled;

    /**
     * Creates the class that the description's main names.
     */
    public static JavaPlugin create(Map<String, Object> description) throws ReflectiveOperationException {
        loading = description;
        return (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Runs onEnable or onDisable when the state changes.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Logger getLogger() {
        return Logger.getLogger(name);
    }

    /**
     * The command of this plugin's plugin.yml, or null when it declares none by that name.
     */
    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    /**
     * The data folder's config.yml, or an empty one when there is none; a value missing from it
     * is read from the config.yml inside the plugin's jar.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            try (InputStream in = getResource("config.yml")) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /**
     * Writes the jar's config.yml into the data folder when the folder has none.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = getResource("config.yml")) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private InputStream getResource(String file) throws IOException {
        InputStream in = getClass().getClassLoader().getResourceAsStream(file);
        if (in == null) {
            throw new IOException(file + " is not in the plugin's jar");
        }
        return in;
    }
}
