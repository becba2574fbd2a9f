// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values under keys in file order, where a value may be a section of its own. A dotted path such
 * as "a.b.c" walks the nested sections. A value missing here is read from the defaults, if set.
 */
public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();
    protected ConfigurationSection defaults;

    /**
     * This section's own keys; deep keys are not kept here.
     */
    public Set<String> getKeys(boolean deep) {
        if (deep) {
            throw new UnsupportedOperationException("deep keys");
        }
        return values.keySet();
    }

    public Object get(String path) {
        String[] parts = path.split("\\.", 2);
        Object value = values.get(parts[0]);
        if (parts.length > 1) {
            value = value instanceof ConfigurationSection section ? section.get(parts[1]) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /**
     * Sets the value at the path, making the sections on the way. A map becomes a section.
     */
    public void set(String path, Object value) {
        String[] parts = path.split("\\.", 2);
        if (parts.length > 1) {
            if (!(values.get(parts[0]) instanceof ConfigurationSection)) {
                values.put(parts[0], new ConfigurationSection());
            }
            ((ConfigurationSection) values.get(parts[0])).set(parts[1], value);
        } else if (value instanceof Map<?, ?> map) {
            ConfigurationSection section = new ConfigurationSection();
            section.setAll(map);
            values.put(path, section);
        } else {
            values.put(path, value);
        }
    }

    protected void setAll(Map<?, ?> map) {
        map.forEach((key, value) -> set(String.valueOf(key), value));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number value ? value.doubleValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /**
     * Copies into this section each value of the other that this one lacks, section by section.
     */
    protected void addMissing(ConfigurationSection other) {
        other.values.forEach((key, value) -> {
            if (value instanceof ConfigurationSection section) {
                if (!(values.get(key) instanceof ConfigurationSection)) {
                    values.put(key, new ConfigurationSection());
                }
                ((ConfigurationSection) values.get(key)).addMissing(section);
            } else {
                values.putIfAbsent(key, value);
            }
        });
    }

    /**
     * The values as nested maps, for writing.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }
}
