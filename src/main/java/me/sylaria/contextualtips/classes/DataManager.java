package me.sylaria.contextualtips.classes;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.sylaria.contextualtips.ContextualTips;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The counters' file, data.yml in the plugin's data folder. It is read when the manager is created
 * and written back by saveConfig.
 */
public class DataManager {

    private final File file = new File(ContextualTips.getInstance().getDataFolder(), "data.yml");
    private final FileConfiguration config = YamlConfiguration.loadConfiguration(file);

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            ContextualTips.getInstance().getLogger().log(Level.SEVERE, "Could not save " + file, e);
        }
    }
}
