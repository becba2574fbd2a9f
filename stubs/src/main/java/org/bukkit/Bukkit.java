// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

/**
 * Static access to the running server: the last one created.
 */
public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }
}
