/*
 * Admin tool for viewing tip statistics: no arguments prints the summary, "get <key>" prints one
 * tip's data, and a single number shows that page. Tab completion offers page numbers and "get",
 * and after "get" every tip key.
 */
package me.sylaria.contextualtips.commands;

import java.util.ArrayList;
import java.util.List;

import me.sylaria.contextualtips.ContextualTips;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class TipsDataCommand implements TabExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender.hasPermission("ContextualTips.admin")) {
            if(args.length==0) {
                ContextualTips.getInstance().printData(sender);
            }
            else if(args.length<3) {
                if(args[0].equals("get")) {
                    // A lone "get" with no key does nothing and sends no reply.
                    if(args.length==2) {
                        ContextualTips.getInstance().printSingleTipData(args[1],sender);
                    }
                }
                else {
                    try {
                        // With two arguments and a first one other than "get", only the first is
                        // parsed, so "2 x" shows page 2.
                        int page = Integer.parseInt(args[0]);
                        // Only pages above the maximum are rejected; the maximum itself passes
                        // through to generatePage.
                        if(page>ContextualTips.getInstance().getMaxPages()) {
                            sender.sendMessage("No results found for that page");
                            sender.sendMessage("Max Page is "+ContextualTips.getInstance().getMaxPages());
                        }
                        else {
                            ContextualTips.getInstance().generatePage(sender,page);
                        }
                    }
                    catch(NumberFormatException e) {
                        sender.sendMessage(ChatColor.RED+"Expected Integer");
                    }
                }
            }
            else {
                sender.sendMessage("/tipsdata [page]");
            }
        }
        else {
            sender.sendMessage("You do not have permission to run this command!");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completes = new ArrayList<>();
        if(args.length==1) {
            int total = ContextualTips.getInstance().getMaxPages();
            // Offers 0 through one below the maximum: pages 0, 1 and 2 when getMaxPages returns 3.
            for(int i = 0; i<total;i++) {
                completes.add(String.valueOf(i));
            }
            completes.add("get");
            return completes;
        }
        else if(args.length==2) {
            if(args[0].equals("get")) {
                completes = ContextualTips.getInstance().getAllKeys();
                return completes;
            }
        }
        // Null makes Bukkit fall back to its default completion of online player names.
        return null;
    }
}
