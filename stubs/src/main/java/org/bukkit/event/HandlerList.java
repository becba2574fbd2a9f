// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.event;

/**
 * The handlers of one event type. The stand-in server finds handlers through the registered
 * listeners instead, so this holds nothing.
 */
public class HandlerList {
}
