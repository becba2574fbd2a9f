// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.event;

public interface Listener {
}
