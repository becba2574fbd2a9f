// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit;

/**
 * A place in the one world of the stand-in server; height plays no part here.
 */
public class Location {

    private final double x;
    private final double z;

    public Location(double x, double z) {
        this.x = x;
        this.z = z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }
}
