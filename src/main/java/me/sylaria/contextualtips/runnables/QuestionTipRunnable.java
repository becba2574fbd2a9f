/*
 * Delivers one QuestionTip to one player when the task runs: a ContextualTipSendEvent is fired
 * first so listeners can cancel it, and the tips manager sends the tip only if the event stays
 * uncancelled.
 */
package me.sylaria.contextualtips.runnables;

import me.sylaria.contextualtips.ContextualTips;
import me.sylaria.contextualtips.classes.QuestionTip;
import me.sylaria.contextualtips.events.ContextualTipSendEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class QuestionTipRunnable extends BukkitRunnable {

    Player player;
    QuestionTip questionTip;

    public QuestionTipRunnable(Player player, QuestionTip questionTip) {
        this.questionTip = questionTip;
        this.player = player;
    }

    public void run() {
        ContextualTipSendEvent tipSendEvent = new ContextualTipSendEvent(player, questionTip);
        // callEvent returns after every listener has run, so the cancelled flag read next is
        // final.
        Bukkit.getServer().getPluginManager().callEvent(tipSendEvent);
        if (!tipSendEvent.isCancelled()) {
            ContextualTips.getInstance().getTipsManager().contextualTipSend(player, questionTip);
        }
    }
}
