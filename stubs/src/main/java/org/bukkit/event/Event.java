// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.event;

/**
 * Something that happened on the server, passed to the listeners' @EventHandler methods.
 */
public abstract class Event {
}
