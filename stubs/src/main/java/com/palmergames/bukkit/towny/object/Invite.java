// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.object;

import org.bukkit.entity.Player;

/**
 * An invitation to join, sent by a town to a player.
 */
public class Invite {

    private final Town sender;
    private final Player receiver;

    public Invite(Town sender, Player receiver) {
        this.sender = sender;
        this.receiver = receiver;
    }

    public Object getSender() {
        return sender;
    }

    public Player getReceiver() {
        return receiver;
    }
}
