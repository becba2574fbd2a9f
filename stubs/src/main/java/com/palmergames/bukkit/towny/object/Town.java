// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.object;

public class Town {

    private final Resident mayor;
    private Nation nation;

    public Town(Resident mayor) {
        this.mayor = mayor;
    }

    public Resident getMayor() {
        return mayor;
    }

    /**
     * No nation gives null here; Towny throws.
     */
    public Nation getNation() {
        return nation;
    }

    public void setNation(Nation nation) {
        this.nation = nation;
    }
}
