// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A player on the server. What the player is sent, messages and sounds, is kept in order and
 * printed as it arrives.
 */
public class Player implements HumanEntity, CommandSender {

    private final String name;
    private final UUID uniqueId;
    private final PersistentDataContainer persistentData = new PersistentDataContainer();
    private final Inventory inventory = new Inventory(InventoryType.PLAYER);
    private final List<String> messages = new ArrayList<>();
    private final List<String> sounds = new ArrayList<>();
    private boolean playedBefore;
    private boolean op;
    private Location location = new Location(0, 0);
    private Player killer;
    private EntityDamageEvent lastDamageCause;

    public Player(String name) {
        this.name = name;
        // The id is made from the bare name, so a name always maps to the same id; a real server's
        // ids do not come from the name alone.
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        // Unlike a real server, nothing reaches a client: each message is recorded and printed
        // with its colour codes removed.
        System.out.println(name + ": " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    /**
     * An operator has every permission; other players have none.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentData;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public void setPlayedBefore() {
        playedBefore = true;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location and pitch are ignored; only the sound and volume are recorded.
        sounds.add(sound + " " + volume);
        System.out.println(name + " hears " + sound + " at volume " + volume);
    }

    public List<String> getSounds() {
        return sounds;
    }

    /**
     * The stand-in server does not take health away, so a player is always at full health.
     */
    public double getHealth() {
        return 20;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent lastDamageCause) {
        this.lastDamageCause = lastDamageCause;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
