// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.object;

public class Nation {

    private final Resident king;

    public Nation(Resident king) {
        this.king = king;
    }

    public Resident getKing() {
        return king;
    }
}
