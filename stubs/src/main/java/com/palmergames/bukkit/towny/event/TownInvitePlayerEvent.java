// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.event;

import com.palmergames.bukkit.towny.object.Invite;

import org.bukkit.event.Event;

public class TownInvitePlayerEvent extends Event {

    private final Invite invite;

    public TownInvitePlayerEvent(Invite invite) {
        this.invite = invite;
    }

    public Invite getInvite() {
        return invite;
    }
}
