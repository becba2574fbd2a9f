/*
 * Sends a fixed sequence of tips to one player, one per scheduled run, firing a cancellable
 * ContextualTipSendEvent for each and passing the tip to the tips manager only when no listener
 * cancels it.
 */
package me.sylaria.contextualtips.runnables;

import me.sylaria.contextualtips.ContextualTips;
import me.sylaria.contextualtips.events.ContextualTipSendEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ConsecutiveTipsRunnable extends BukkitRunnable {

    private final String[] keys;
    Player player;
    int i = 0;

    public ConsecutiveTipsRunnable(Player player, String[] keys) {
        this.keys = keys;
        this.player = player;
    }

    public void run() {
        ContextualTipSendEvent tipSendEvent = new ContextualTipSendEvent(player, ContextualTips.getInstance().getTip(keys[i]));
        Bukkit.getServer().getPluginManager().callEvent(tipSendEvent);
        if (!tipSendEvent.isCancelled()) {
            ContextualTips.getInstance().getTipsManager().contextualTipSend(player, ContextualTips.getInstance().getTip(keys[i]));
        }
        i++;
        // With three keys, runs send indices 0, 1 and 2, and the third run cancels the task.
        if (i >= keys.length) {
            i = 0;
            cancel();
        }
    }
}
