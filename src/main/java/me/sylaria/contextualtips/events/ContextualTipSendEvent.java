/*
 * A Bukkit event that carries the player and the tip about to go out; any listener may read both
 * and call setCancelled, and whatever fired it can then read isCancelled.
 */
package me.sylaria.contextualtips.events;

import me.sylaria.contextualtips.classes.ContextualTip;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a tip is sent to a player. Cancelling it keeps the tip from being shown or counted.
 */
public class ContextualTipSendEvent extends Event implements Cancellable {

    /**
     * Shared by every instance: Bukkit finds the listeners of an event class through the static
     * getHandlerList, and getHandlers must hand back that same list.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final ContextualTip tip;
    private boolean cancelled;

    public ContextualTipSendEvent(Player player, ContextualTip tip) {
        this.player = player;
        this.tip = tip;
    }

    public Player getPlayer() {
        return player;
    }

    public ContextualTip getTip() {
        return tip;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
