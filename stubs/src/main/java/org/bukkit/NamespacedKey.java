// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A key owned by a plugin. Namespace and key are lower-cased, so keys that differ only in case are
 * equal.
 */
public final class NamespacedKey {

    private final String namespace;
    private final String key;

    public NamespacedKey(JavaPlugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespacedKey that && namespace.equals(that.namespace) && key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + key.hashCode();
    }
}
