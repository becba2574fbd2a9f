// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.event;

import com.palmergames.bukkit.towny.object.TownBlock;

import org.bukkit.event.Event;

public class TownClaimEvent extends Event {

    private final TownBlock townBlock;

    public TownClaimEvent(TownBlock townBlock) {
        this.townBlock = townBlock;
    }

    public TownBlock getTownBlock() {
        return townBlock;
    }
}
