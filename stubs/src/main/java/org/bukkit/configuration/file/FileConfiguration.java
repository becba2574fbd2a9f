// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * The root section of a configuration file, with defaults. Written as YAML; defaults are not
 * written.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    /**
     * Read back when the path has no value of its own.
     */
    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new ConfigurationSection();
        }
        defaults.set(path, value);
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(toMap()), StandardCharsets.UTF_8);
    }

    public Options options() {
        return new Options();
    }

    public class Options {

        /**
         * With true, every default that the configuration lacks is copied into it.
         */
        public Options copyDefaults(boolean copy) {
            if (copy && defaults != null) {
                addMissing(defaults);
            }
            return this;
        }
    }
}
