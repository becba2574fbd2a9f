// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Values that plugins keep with a player, each under a key and of a type.
 */
public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) {
        return type.type.isInstance(values.get(key));
    }

    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        return has(key, type) ? type.type.cast(values.get(key)) : null;
    }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key, value);
    }
}
