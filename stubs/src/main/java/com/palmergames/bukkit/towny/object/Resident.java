// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.object;

import org.bukkit.entity.Player;

/**
 * A player known to Towny, in a town or in none.
 */
public class Resident {

    private final Player player;
    private Town town;

    public Resident(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public Town getTown() {
        return town;
    }

    public void setTown(Town town) {
        this.town = town;
    }

    public boolean isMayor() {
        return town != null && town.getMayor() == this;
    }

    public boolean isKing() {
        return town != null && town.getNation() != null && town.getNation().getKing() == this;
    }
}
