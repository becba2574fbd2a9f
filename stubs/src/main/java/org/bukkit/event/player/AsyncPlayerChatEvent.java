// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * A chat message. The stand-in server fires it on its one thread.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {

    private final String message;

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
