// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A task that the server's scheduler runs as ticks pass.
 */
public abstract class BukkitRunnable implements Runnable {

    /**
     * Runs once, after delay ticks.
     */
    public void runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.getServer().schedule(this, plugin, delay, 0);
    }

    /**
     * Runs first after delay ticks, then every period ticks until cancelled.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        Bukkit.getServer().schedule(this, plugin, delay, period);
    }

    public void cancel() {
        Bukkit.getServer().cancel(this);
    }
}
