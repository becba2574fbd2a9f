// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

/**
 * A claimed chunk.
 */
public class TownBlock {

    private final Town town;

    public TownBlock(Town town) {
        this.town = town;
    }

    public Town getTown() throws NotRegisteredException {
        if (town == null) {
            throw new NotRegisteredException("This town block has no town");
        }
        return town;
    }
}
