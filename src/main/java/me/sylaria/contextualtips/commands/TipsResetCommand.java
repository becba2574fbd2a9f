/*
 * Admin command that resets one player's tips by handing the target to the plugin's removeTips.
 * Every path replies to the sender except a successful reset, which sends no confirmation.
 */
package me.sylaria.contextualtips.commands;

import me.sylaria.contextualtips.ContextualTips;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TipsResetCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender.hasPermission("ContextualTips.admin")) {
            if(args.length>0) {
                // Needs the exact name of an online player; offline or misspelled names get
                // "Player not Found", and arguments after the first are ignored.
                Player target = Bukkit.getPlayerExact(args[0]);
                if(target!= null) {
                    ContextualTips.getInstance().removeTips(target);
                }
                else {
                    sender.sendMessage(ChatColor.RED+"Player not Found");
                }
            }
            else {
                sender.sendMessage("Not enough arguments - /resettips [player]");
            }
        }
        else {
            sender.sendMessage("You do not have permission to run this command!");
        }
        return true;
    }
}
