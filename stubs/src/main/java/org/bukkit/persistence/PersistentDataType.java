// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.persistence;

/**
 * The type of a value kept in a PersistentDataContainer.
 */
public final class PersistentDataType<T> {

    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);

    final Class<T> type;

    private PersistentDataType(Class<T> type) {
        this.type = type;
    }
}
