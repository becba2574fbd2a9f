/*
 * Player-facing tips handler: "on" and "off" set the global tips toggle, "sound on" and "sound
 * off" set the tip sound toggle, and "random" sends a random loaded tip. The toggles are written
 * through Tip and ContextualTip into the player's persistent data. Turning tips off, muting sound
 * or asking for a random tip also raises plugin-wide counters. An unrecognised single word, or no
 * arguments at all, prints the usage lines.
 */
package me.sylaria.contextualtips.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.sylaria.contextualtips.ContextualTips;
import me.sylaria.contextualtips.classes.ContextualTip;
import me.sylaria.contextualtips.classes.Tip;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class TipsToggleCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player player = (Player) sender;
            if(args.length==1) {
                // Matching is exact and case-sensitive, so "On" falls through to the usage lines.
                if(args[0].equals("on")) {
                    Tip.toggleTipsPlayer(player,1);
                    player.sendMessage(ChatColor.YELLOW+"Toggled Tips "+ChatColor.GOLD+"on");
                }
                else if(args[0].equals("off")) {
                    Tip.toggleTipsPlayer(player,0);
                    // Counted on every "off", even for a player whose tips were already off.
                    ContextualTips.getInstance().addOff();
                    player.sendMessage(ChatColor.YELLOW+"Toggled tips "+ChatColor.GOLD+"off");
                }
                else if(args[0].equals("random")) {
                    player.sendMessage(getRandomTip());
                }
                else {
                    player.sendMessage("/tips [on/off] - toggle tips");
                    player.sendMessage("/tips [random] - generate random tip");
                    player.sendMessage("/tips [sound] [on/off] - mute tips");
                }
            }
            else if(args.length>1) {
                // With two or more arguments only "sound" is handled; any other first word gets no
                // reply, and words after the second are ignored.
                if(args[0].equals("sound")) {
                    if(args[1].equals("on")) {
                        ContextualTip.toggleTipsSoundPlayer(player,1);
                        player.sendMessage(ChatColor.YELLOW+"Toggled Tips Sound "+ChatColor.GOLD+"on");
                    }
                    else if(args[1].equals("off")) {
                        ContextualTip.toggleTipsSoundPlayer(player,0);
                        ContextualTips.getInstance().addMuted();
                        player.sendMessage(ChatColor.YELLOW+"Toggled Tips Sound "+ChatColor.GOLD+"off");
                    }
                    else {
                        player.sendMessage("/tips [on/off] - toggle tips");
                        player.sendMessage("/tips [random] - generate random tip");
                        player.sendMessage("/tips [sound] [on/off] - mute tips");
                    }
                }
            }
            else {
                player.sendMessage("/tips [on/off] - toggle tips");
                player.sendMessage("/tips [random] - generate random tip");
                player.sendMessage("/tips [sound] [on/off] - mute tips");
            }
        }
        else {
            // Non-player senders get a line on the server's standard output rather than a reply.
            System.out.println("Only players may run this command");
        }
        return true;
    }

    /**
     * Picks uniformly from all loaded tips. With no tips loaded it answers with a message and
     * counts nothing; otherwise the request is counted before the tip is read.
     */
    public String getRandomTip() {
        Random rand = new Random();
        int max= ContextualTips.getInstance().getTips().size();
        if(max == 0) {
            return "No tips loaded";
        }
        // nextInt(max) yields 0 to max-1, so with 4 loaded tips the index is 0, 1, 2 or 3.
        int i = rand.nextInt(max);
        ContextualTips.getInstance().addRandom();
        return ContextualTips.getInstance().getTips().get(i).getTip();
    }


    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> results = new ArrayList<>();
        if(args.length==1) {
            results.add("on");
            results.add("off");
            results.add("sound");
            results.add("random");
            return results;
        }
        else if(args.length==2) {
            results.add("on");
            results.add("off");
            return results;
        }
        // For three or more arguments, null hands completion back to Bukkit's default.
        return null;
    }
}
