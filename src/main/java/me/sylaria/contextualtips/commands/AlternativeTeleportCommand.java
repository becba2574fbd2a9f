/*
 * Answers a blocked teleport command: players are told it is unavailable. If the tip stored under
 * "tpa" is enabled, they also get that tip and its use is counted.
 */
package me.sylaria.contextualtips.commands;

import me.sylaria.contextualtips.ContextualTips;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AlternativeTeleportCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            final String key="tpa";
            Player player = (Player) sender;
            player.sendMessage(ChatColor.RED + "/tpa is not available in Datearth");
            if(ContextualTips.getInstance().getTip(key).isEnabled()) {
                player.sendMessage(ContextualTips.getInstance().getTip(key).getTip());
                ContextualTips.getInstance().addTipCount(key);
            }
        }
        // Returning true for every sender, console included, stops Bukkit from printing the
        // command's usage text.
        return true;
    }
}
