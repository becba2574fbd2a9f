// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny;

import com.palmergames.bukkit.towny.event.NewNationEvent;
import com.palmergames.bukkit.towny.event.NewTownEvent;
import com.palmergames.bukkit.towny.event.TownAddResidentEvent;
import com.palmergames.bukkit.towny.event.TownClaimEvent;
import com.palmergames.bukkit.towny.event.TownInvitePlayerEvent;
import com.palmergames.bukkit.towny.object.Invite;
import com.palmergames.bukkit.towny.object.Nation;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownBlock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * The running Towny: its residents, towns and claimed 16 by 16 chunks. Null from getInstance until
 * started. Towny's actions (founding towns, claiming, inviting) are its public methods, and each
 * fires its event.
 */
public class TownyAPI {

    private static TownyAPI instance;

    private final Map<UUID, Resident> residents = new HashMap<>();
    private final Map<String, Town> towns = new HashMap<>();
    private final Map<List<Integer>, TownBlock> claims = new HashMap<>();

    public static TownyAPI getInstance() {
        return instance;
    }

    /**
     * Starts Towny with no towns.
     */
    public static TownyAPI start() {
        return instance = new TownyAPI();
    }

    public static void stop() {
        instance = null;
    }

    /**
     * Null for a player who is no resident of a town.
     */
    public Resident getResident(UUID playerId) {
        return residents.get(playerId);
    }

    public Town getTown(String name) {
        return towns.get(name);
    }

    public boolean isWilderness(Location location) {
        return !claims.containsKey(chunk(location));
    }

    /**
     * The player founds a town, which claims the chunk where the player stands.
     */
    public Town newTown(String name, Player mayor) {
        Resident resident = resident(mayor);
        Town town = new Town(resident);
        resident.setTown(town);
        towns.put(name, town);
        claims.put(chunk(mayor.getLocation()), new TownBlock(town));
        call(new NewTownEvent(town));
        return town;
    }

    public void addResident(Town town, Player player) {
        Resident resident = resident(player);
        resident.setTown(town);
        call(new TownAddResidentEvent(resident, town));
    }

    public void invite(Town town, Player player) {
        call(new TownInvitePlayerEvent(new Invite(town, player)));
    }

    public void claim(Town town, Location location) {
        TownBlock townBlock = new TownBlock(town);
        claims.put(chunk(location), townBlock);
        call(new TownClaimEvent(townBlock));
    }

    /**
     * The town founds a nation, whose king is the town's mayor.
     */
    public Nation newNation(Town town, String name) {
        Nation nation = new Nation(town.getMayor());
        town.setNation(nation);
        call(new NewNationEvent(nation));
        return nation;
    }

    private Resident resident(Player player) {
        return residents.computeIfAbsent(player.getUniqueId(), id -> new Resident(player));
    }

    private static List<Integer> chunk(Location location) {
        return List.of(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    private static void call(Event event) {
        Bukkit.getServer().getPluginManager().callEvent(event);
    }
}
