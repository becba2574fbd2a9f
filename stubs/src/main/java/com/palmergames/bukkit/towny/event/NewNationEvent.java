// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.event;

import com.palmergames.bukkit.towny.object.Nation;

import org.bukkit.event.Event;

public class NewNationEvent extends Event {

    private final Nation nation;

    public NewNationEvent(Nation nation) {
        this.nation = nation;
    }

    public Nation getNation() {
        return nation;
    }
}
