// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.event;

import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;

import org.bukkit.event.Event;

public class TownAddResidentEvent extends Event {

    private final Resident resident;
    private final Town town;

    public TownAddResidentEvent(Resident resident, Town town) {
        this.resident = resident;
        this.town = town;
    }

    public Resident getResident() {
        return resident;
    }

    public Town getTown() {
        return town;
    }
}
