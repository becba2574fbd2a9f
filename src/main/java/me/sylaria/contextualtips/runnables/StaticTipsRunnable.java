/*
 * Sends static tips to online players on each run, with a coin flip choosing the mode; a player
 * receives a tip's text only when that tip's sendStaticTip check returns true for them.
 */
package me.sylaria.contextualtips.runnables;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.sylaria.contextualtips.ContextualTips;
import me.sylaria.contextualtips.classes.StaticTip;
import me.sylaria.contextualtips.classes.StaticTipWeight;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class StaticTipsRunnable extends BukkitRunnable {

    private final Random rand = new Random();

    public void run() {
        // Either each player gets a tip for their own rank, or everyone gets the same shared tip
        int randomNum = rand.nextInt(2);

        // Copying the online collection gives both loops a fixed list for this run.
        List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());

        if (randomNum == 0) {

            for (Player onlinePlayer : onlinePlayers) {
                // The tip is chosen from the player's current rank and their current tip position,
                // both read through StaticTip.
                StaticTip tip = ContextualTips.getInstance().getStaticTip(StaticTip.getCurrentRank(onlinePlayer), StaticTip.getCurrentTip(onlinePlayer));

                if (tip.sendStaticTip(onlinePlayer)) {
                    onlinePlayer.sendMessage(tip.getTip());
                }

            }

        } else {

            // The shared tip is looked up once, before the loop, so every player is checked
            // against the same tip.
            StaticTip tip = ContextualTips.getInstance().getStaticTip(StaticTipWeight.EVERYONE, StaticTip.getEveryoneTipCurrent());

            for (Player onlinePlayer : onlinePlayers) {
                if (tip.sendStaticTip(onlinePlayer)) {
                    onlinePlayer.sendMessage(tip.getTip());
                }

            }

        }

    }
}
