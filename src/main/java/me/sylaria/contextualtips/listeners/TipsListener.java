package me.sylaria.contextualtips.listeners;

import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.event.NewNationEvent;
import com.palmergames.bukkit.towny.event.NewTownEvent;
import com.palmergames.bukkit.towny.event.TownAddResidentEvent;
import com.palmergames.bukkit.towny.event.TownClaimEvent;
import com.palmergames.bukkit.towny.event.TownInvitePlayerEvent;
import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Town;

import java.util.List;

import me.sylaria.contextualtips.ContextualTips;
import me.sylaria.contextualtips.classes.ContextualTip;
import me.sylaria.contextualtips.events.ContextualTipSendEvent;
import me.sylaria.contextualtips.runnables.ConsecutiveTipsRunnable;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class TipsListener implements Listener {

    //trigger words
    private List<String> politicalTriggers = ContextualTips.getInstance().getConfig().getStringList("political-converse-triggers");
    private List<String> friendlyChatTriggers = ContextualTips.getInstance().getConfig().getStringList("friendly-chat-triggers");
    private List<String> respectTriggers = ContextualTips.getInstance().getConfig().getStringList("respect-triggers");
    private List<String> sportsmanTriggers = ContextualTips.getInstance().getConfig().getStringList("sportsman-triggers");

    //Spelunking tips
    @EventHandler
    public void onBreakBlock(BlockBreakEvent e){
        String key = "miner";
        String key1 = "netherite";
        if(e.getBlock().getType().equals(Material.IRON_ORE) || e.getBlock().getType().equals(Material.COAL_ORE)){
            contextualTipSend(e.getPlayer(), ContextualTips.getInstance().getTip(key));
        }
        else if(e.getBlock().getType().equals(Material.ANCIENT_DEBRIS)){
            contextualTipSend(e.getPlayer(), ContextualTips.getInstance().getTip(key1));
        }

    }

    @EventHandler
    public void onPlaceShop(BlockPlaceEvent e){
        String key = "chestshop";
        String key1 = "portal";

        if(e.getBlock().getType().equals(Material.CHEST)){
            contextualTipSend(e.getPlayer(), ContextualTips.getInstance().getTip(key));
        }
        else if(e.getBlock().getType().equals(Material.OBSIDIAN)){
            contextualTipSend(e.getPlayer(), ContextualTips.getInstance().getTip(key1));
        }

    }

    //mcmmo tips sent
    @EventHandler
    public void onDamage(EntityDamageEvent e){
        String[] keys = {"mcmmo", "mcmmo1"};
        if(e.getEntity() instanceof Player){
            Player player = (Player) e.getEntity();
            if(e.getCause().equals(EntityDamageEvent.DamageCause.FALL)){
                if(player.getHealth() > 0){
                    // First tip after 10 ticks, then one every consecutiveTime seconds; 5 gives a
                    // period of 100 ticks.
                    new ConsecutiveTipsRunnable(player, keys).runTaskTimer(ContextualTips.getInstance(), 10, ContextualTip.ticksPerSecond*ContextualTip.getConsecutiveTime());
                }
            }
        }
    }

    @EventHandler
    //when players die, send a tip
    public void onWildernessDeath(PlayerDeathEvent e){
        String key = "wilderness-death";
        String key1 = "killing1";
        String key2 = "claims-death1";
        Player player = e.getEntity();
        EntityDamageEvent damageCause = player.getLastDamageCause();
        //if the player was killed by another player
        if(player.getKiller() != null){
            Player killer = e.getEntity().getKiller();
            contextualTipSend(killer, ContextualTips.getInstance().getTip(key1)); //tip about the death of a player

            //only send tips for player death, don't send for other causes.
            if(damageCause.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK) || damageCause.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE)){
                int deaths = ContextualTip.getDeath(player);
                // This cap only covers the victim's tips; the killer tip above is already
                // attempted. Deaths inside a town do not raise the count.
                if(deaths > 3){
                    return; //never send a tip again
                }

                //if the death location was in the wilderness
                if(TownyAPI.getInstance().isWilderness(player.getLocation())){
                    //send a tip about claim
                    ContextualTip.addDeath(player);
                    // The count is read before addDeath, so with deaths at 2 the key is
                    // "wilderness-death2"; the cap above keeps the suffix at 3 or less.
                    contextualTipSend(player, ContextualTips.getInstance().getTip((key + deaths)));
                }
                else{
                    contextualTipSend(player, ContextualTips.getInstance().getTip(key2));
                }

            }

        }

    }

    @EventHandler
    //when player joins town send them a series of new town tips
    public void onTownJoin(TownAddResidentEvent e){
        String[] keys = {"jointown1", "sethomes", "chats"};
        Player player = e.getResident().getPlayer();
        //send the consecutive tips
        if(e.getTown().getMayor() != null && player != null){
            // The series is only scheduled when sendTip on the first key returns true.
            if (ContextualTips.getInstance().getTip(keys[0]).sendTip(player)){
                // The mayor is left out, so a town's own mayor does not get the join series.
                if(!player.equals(e.getTown().getMayor().getPlayer())){ //only do this for people joining the town
                    new ConsecutiveTipsRunnable(player, keys).runTaskTimer(ContextualTips.getInstance(), 10, ContextualTip.ticksPerSecond*ContextualTip.getConsecutiveTime());
                }
            }

        }

    }

    @EventHandler
    //start sending the newTowns tips
    public void onNewTown(NewTownEvent e){
        String[] keys = {"newtown1", "newtown2", "newtown3", "newtown4"};
        String[] keys1 = {"newtown5"};
        Player player = e.getTown().getMayor().getPlayer();
        if(ContextualTips.getInstance().getTip(keys[0]).sendTip(player)) {
            new ConsecutiveTipsRunnable(player, keys).runTaskTimer(ContextualTips.getInstance(), ContextualTip.ticksPerSecond*ContextualTip.getDelayTime(), ContextualTip.ticksPerSecond*ContextualTip.getConsecutiveTime());
            // Delays are in ticks at 20 per second, so 1200 is one minute. With delayTime 10 and
            // consecutiveTime 5 this is 200 + 20*5*3 + 1200 = 1700 ticks.
            new ConsecutiveTipsRunnable(player, keys1).runTaskLater(ContextualTips.getInstance(), ContextualTip.ticksPerSecond*ContextualTip.getDelayTime()+ContextualTip.ticksPerSecond*ContextualTip.getConsecutiveTime()*(keys.length-1)+1200); //send after 1 minute
        }
    }

    @EventHandler
    public void onNationPermAllySwitch(PlayerCommandPreprocessEvent e){
        String key = "nationperms";
        String key1 = "allyperms";
        String key2 = "trade";

        Player player = e.getPlayer();

        // Matching uses contains, so the command text can appear anywhere in the message; nation
        // is checked before ally and only one tip is tried per command.
        if(e.getMessage().contains("/t set perm nation on") || e.getMessage().contains("/plot set perm nation on") ||
                e.getMessage().contains("/town set perm nation on") || e.getMessage().contains("/p set perm nation on")){
            contextualTipSend(player, ContextualTips.getInstance().getTip(key));
        }
        else if(e.getMessage().contains("/t set perm ally on") || e.getMessage().contains("/plot set perm ally on") ||
                e.getMessage().contains("/town set perm ally on") || e.getMessage().contains("/p set perm ally on")){
            contextualTipSend(player, ContextualTips.getInstance().getTip(key1));
        }

        else if(e.getMessage().contains("/money") || e.getMessage().contains("/bal") || e.getMessage().contains("/balance")){
            contextualTipSend(player, ContextualTips.getInstance().getTip(key2));
        }

    }

    @EventHandler
    //respond to town chat tips from text in chat
    public void onTownChat(AsyncPlayerChatEvent e){
        Player player = e.getPlayer();
        // Colour codes are stripped first so formatting inside a word does not stop a trigger from
        // matching.
        String message = ChatColor.stripColor(e.getMessage());
        String[] keys = new String[1]; //array because consecutive message runnable is used to send tips
        //add the chat to the count, after addChat we should have an accurate accounting for the number of times the player has chatted
        ContextualTip.addChat(e.getPlayer());
        int chatCount = ContextualTip.getChatCount(player); //get chat count local to that player
        if(chatCount == 10){ //after 10th chat message send tip
            keys[0] = "town-chat";
            // The chat event can be asynchronous; scheduling with runTaskLater moves the send onto
            // the main server thread.
            new ConsecutiveTipsRunnable(player, keys).runTaskLater(ContextualTips.getInstance(), 10);
        }
        else if(containsWordsOr(message,politicalTriggers)){
            keys[0] = "political-converse";
            new ConsecutiveTipsRunnable(player, keys).runTaskLater(ContextualTips.getInstance(), 10);
        }
        else if(containsWordsOr(message,respectTriggers)){
            keys[0] = "respectful";
            new ConsecutiveTipsRunnable(player, keys).runTaskLater(ContextualTips.getInstance(), 10);
        }
        else if(containsWordsOr(message,friendlyChatTriggers)){
            keys[0] = "friendly-reminder";
            new ConsecutiveTipsRunnable(player, keys).runTaskLater(ContextualTips.getInstance(), 10);
        }
        else if(containsWordsOr(message,sportsmanTriggers)){
            keys[0] = "sportsman-reminder";
            new ConsecutiveTipsRunnable(player, keys).runTaskLater(ContextualTips.getInstance(), 10);
        }
        else{
            // Question tips are only tried when no trigger list matched.
            ContextualTips.getInstance().TriggerQuestionTips(message, player);
        }
    }

    //helper method which sees if all the triggerWords are contained in the chat messages
    public boolean containsWords(String message, String[] triggerWords){
        boolean found = true;
        //the order of if statements is designed to fail fast, it will break when it finds one triggerword not contained.
        for(String triggerWord: triggerWords){
            if(!message.contains(triggerWord)){
                found = false;
                break;
            }
        }
        return found;
    }

    /**
     * An empty list returns false. Matching is case-sensitive and by substring, so "cat" also
     * matches "concatenate".
     */
    public boolean containsWordsOr(String message, List<String> triggerWords){
        //trigger once we find one word contained (do not need all)
        for(String triggerWord: triggerWords){
            if(message.contains(triggerWord)){
                return true;
            }
        }
        return false;
    }



    //players tips about permissions
    @EventHandler
    public void onTownInvite(TownInvitePlayerEvent e){
        String[] keys = {"permissions0", "permissions1", "permissions2", "permissions3"};
        // The invite sender is cast to Town, so this expects invites sent by a town.
        Player player = ((Town) e.getInvite().getSender()).getMayor().getPlayer();
        if(ContextualTips.getInstance().getTip(keys[0]).sendTip(player)){
            new ConsecutiveTipsRunnable(player, keys).runTaskTimer(ContextualTips.getInstance(), 10, ContextualTip.ticksPerSecond*ContextualTip.getConsecutiveTime());
        }

    }


    @EventHandler
    //send information on how to redeem plots
    public void onTownClaim(TownClaimEvent e){
        String key = "plotbuy1";
        String key1 = "plotbuy2";
        String[] keys = {key, key1};
        try {
            Player player = e.getTownBlock().getTown().getMayor().getPlayer();
            if(ContextualTips.getInstance().getTip(key).sendTip(player)){
                new ConsecutiveTipsRunnable(player, keys).runTaskTimer(ContextualTips.getInstance(), 10, ContextualTip.ticksPerSecond*ContextualTip.getConsecutiveTime());
            }
        } catch (NotRegisteredException ignored) { } //might throw NotRegisteredException
    }

    //Nation tips sent when a new nation is created.
    @EventHandler
    public void onNationCreate(NewNationEvent e){
        String[] keys = {"newnation1", "newnation2", "sieges1", "sieges2", "diplomacy"};
        Player player = e.getNation().getKing().getPlayer();
        if(player != null && ContextualTips.getInstance().getTip(keys[0]).sendTip(player)){
            if(ContextualTips.getInstance().getTip(keys[0]).sendTip(player)){
                new ConsecutiveTipsRunnable(player, keys).runTaskTimer(ContextualTips.getInstance(), 10, ContextualTip.ticksPerSecond*ContextualTip.getConsecutiveTime());
            }
        }

    }

    @EventHandler
    public void onTool(InventoryCloseEvent e){
        String key = "experience-points";
        String key1 = "ink-sacs";
        Material[] tools = {Material.DIAMOND_PICKAXE, Material.DIAMOND_AXE, Material.DIAMOND_SWORD, Material.DIAMOND_SHOVEL};

        //check the inventory of the player, make sure it is not a chest
        if(e.getInventory().getType().equals(InventoryType.PLAYER) || e.getInventory().getType().equals(InventoryType.CRAFTING)){

            // The coal check is independent of the tool check, so one close can try both tips.
            if(e.getPlayer().getInventory().contains(Material.COAL)){
                contextualTipSend((Player) e.getPlayer(), ContextualTips.getInstance().getTip(key1));
            }
            for(Material tool: tools){
                if(e.getPlayer().getInventory().contains(tool)){
                    contextualTipSend((Player) e.getPlayer(), ContextualTips.getInstance().getTip(key));
                    // Returning on the first tool found means the experience tip is tried at most
                    // once per close.
                    return;
                }
            }
        }

    }

    @EventHandler
    public void onNewPlayerJoin(PlayerJoinEvent e){
        //keys are always sent on intervals
        String[] keys = {"starter-tip", "starter-tip2", "starter-tip3", "starter-tip4", "tips-off"}; //tips on the intervals
        String[] keys1 = {"starter-tip5"}; //one tip which is scheduled for after the first
        String key2 = "starter-tip6";
        // Every join is recorded, not only first joins.
        ContextualTips.getInstance().addUniquePlayer(e.getPlayer());
        //send starter tips for new players
        if(!e.getPlayer().hasPlayedBefore()){
            ContextualTips.getInstance().addNewPlayer();
            Player player = e.getPlayer();
            new ConsecutiveTipsRunnable(player, keys).runTaskTimer(ContextualTips.getInstance(), ContextualTip.getDelayTime()*ContextualTip.ticksPerSecond, ContextualTip.getConsecutiveTime()*ContextualTip.ticksPerSecond);
            // Same sum as the interval series; with delayTime 10 and consecutiveTime 5 it is 200 +
            // 20*5*4 + 1200 = 1800 ticks.
            new ConsecutiveTipsRunnable(player, keys1).runTaskLater(ContextualTips.getInstance(), ContextualTip.ticksPerSecond*ContextualTip.getDelayTime()+ContextualTip.ticksPerSecond*ContextualTip.getConsecutiveTime()*(keys.length-1)+1200); //send after 1 minute
            // 6000 ticks is five minutes.
            new ConsecutiveTipsRunnable(player, new String[]{key2}).runTaskLater(ContextualTips.getInstance(), ContextualTip.ticksPerSecond*ContextualTip.getDelayTime()+ContextualTip.ticksPerSecond*ContextualTip.getConsecutiveTime()*(keys.length-1)+6000); //send after 5 minutes

        }

    }

    public void contextualTipSend(Player player, ContextualTip tip){
        ContextualTipSendEvent tipSendEvent = new ContextualTipSendEvent(player, tip);
        Bukkit.getServer().getPluginManager().callEvent(tipSendEvent);
        // The send event is fired first so other listeners can cancel it; sendTip is only checked
        // when nothing cancelled, and a false result stops the message, the counters and
        // completeTip.
        if(!tipSendEvent.isCancelled() && tip.sendTip(player)){
            // The key must contain a dot, since the counter takes the second segment; a key of
            // "a.miner" counts under "miner", and a key with no dot throws here.
            ContextualTips.getInstance().addTipCount(tip.getKey().split("\\.")[1]); //add to the tipCountList
            ContextualTips.getInstance().addFired();
            // The blank line sets the tip apart from the chat above it.
            player.sendMessage("");
            player.sendMessage(tip.getTip());
            // This runs only after the message is shown.
            tip.completeTip(player);
            if(tip.sendSound(player)) {
                player.playSound(player.getLocation(), ContextualTip.getSoundEffect(), ContextualTip.getVolume(), 1);
            }
        }

    }



}
