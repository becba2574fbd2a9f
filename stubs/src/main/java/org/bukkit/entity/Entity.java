// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.entity;

/**
 * Anything that lives in the world.
 */
public interface Entity {
}
