// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.command;

/**
 * A command that senders can type.
 */
public abstract class Command {
}
