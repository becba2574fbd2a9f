// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit;

/**
 * The sound that the plugin's config.yml names.
 */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING
}
