/*
 * Bukkit plugin entry point that refuses to start without Towny, then loads tip definitions from
 * the config into lookup maps and lists. It registers the command executors and the event
 * listener, and schedules a repeating task for the static tips. Other classes reach the running
 * plugin through getInstance to look up tips, bump usage counters and print statistics. Counters
 * and per-tip fire counts are read from the DataManager config at startup, kept in memory, and
 * written back in onDisable.
 */
package me.sylaria.contextualtips;

import com.palmergames.bukkit.towny.TownyAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import me.sylaria.contextualtips.classes.ContextualTip;
import me.sylaria.contextualtips.classes.DataManager;
import me.sylaria.contextualtips.classes.QuestionTip;
import me.sylaria.contextualtips.classes.StaticTip;
import me.sylaria.contextualtips.classes.StaticTipWeight;
import me.sylaria.contextualtips.classes.Tip;
import me.sylaria.contextualtips.commands.AlternativeTeleportCommand;
import me.sylaria.contextualtips.commands.AlternativeWarpsCommand;
import me.sylaria.contextualtips.commands.TipsDataCommand;
import me.sylaria.contextualtips.commands.TipsResetCommand;
import me.sylaria.contextualtips.commands.TipsToggleCommand;
import me.sylaria.contextualtips.listeners.TipsListener;
import me.sylaria.contextualtips.runnables.QuestionTipRunnable;
import me.sylaria.contextualtips.runnables.StaticTipsRunnable;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public final class ContextualTips extends JavaPlugin {

    /**
     * Set only after the Towny check passes, so it stays null if startup is aborted.
     */
    private static ContextualTips instance;
    /**
     * Holds entries from both the contextual-tips and disabled-command-tips sections, keyed by
     * config key; a key present in both keeps the later disabled-command entry.
     */
    private HashMap<String, ContextualTip> tips;
    /**
     * After loadConfig every StaticTipWeight has an array here, possibly empty, which is what
     * getMaxStaticTips and getStaticTip rely on.
     */
    private HashMap<StaticTipWeight, StaticTip[]> staticTips;
    private List<QuestionTip> questionTips;
    /**
     * Flat list of every tip from all four config sections, in load order; a key repeated across
     * sections appears more than once.
     */
    private List<Tip> allTips;
    private TipsListener tipsManager;
    DataManager dataManager;

    /**
     * These counters live in memory between loadConfig and onDisable; their stored values are read
     * once at startup and saved on disable.
     */
    private int amountTurnedOff = 0;
    private int amountRandom = 0;
    private int amountMuted = 0;
    private int tipsFired = 0;
    private int uniquePlayers = 0;

    /**
     * Fire count per key for contextual, disabled-command and question tips; static tips have no
     * entry here.
     */
    private HashMap<String, Integer> tipCount;
    /**
     * Read from tips-per-page; getMaxPages divides by it, so it must be non-zero.
     */
    private int tipsPerPage;

    private int newPlayers = 0;

    public static ContextualTips getInstance() {
        return ContextualTips.instance;
    }

    // Plugin startup logic
    @Override
    public void onEnable() {
        // On failure the plugin disables itself and returns before any field is created, which is
        // why onDisable checks dataManager for null.
        TownyAPI towny = TownyAPI.getInstance();
        if (towny == null) {
            System.out.println("Could not find Towny");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        instance = this;

        // The collections and dataManager must exist before loadConfig, which fills them and reads
        // stored counts from the data file.
        tips = new HashMap<>();
        staticTips = new HashMap<>();
        allTips = new ArrayList<>();
        dataManager = new DataManager();
        tipCount = new HashMap<>();

        questionTips = new ArrayList<>();

        loadConfig();

        getCommand("tpa").setExecutor(new AlternativeTeleportCommand());
        getCommand("warp").setExecutor(new AlternativeWarpsCommand());
        getCommand("resettips").setExecutor(new TipsResetCommand());
        getCommand("tips").setExecutor(new TipsToggleCommand());

        getCommand("tipsdata").setExecutor(new TipsDataCommand());

        tipsManager = new TipsListener();
        getServer().getPluginManager().registerEvents(tipsManager, this);

        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        // First run after 200 ticks, then every time-between-tips seconds converted to ticks; the
        // long cast makes the multiplication happen in long, so large second values cannot
        // overflow int.
        new StaticTipsRunnable().runTaskTimer(this, 200, getConfig().getInt("time-between-tips") * (long) ContextualTip.ticksPerSecond);

        getLogger().log(Level.INFO, "Contextual Tips Started");
    }

    public void onDisable() {
        // Nothing was loaded if startup was aborted
        if (dataManager == null) {
            return;
        }
        // Copies the in-memory counters back into the data config so the next startup resumes from
        // them.
        dataManager.getConfig().set("amount-turned-off", amountTurnedOff);
        dataManager.getConfig().set("amount-muted", amountMuted);
        dataManager.getConfig().set("amount-random", amountRandom);
        dataManager.getConfig().set("tips-fired", tipsFired);
        dataManager.getConfig().set("unique-players", uniquePlayers);
        dataManager.getConfig().set("new-players", newPlayers);

        // Every tracked key, including question and disabled-command tips, is stored under the
        // contextual-tips path, matching where loadConfig reads it.
        for (Map.Entry<String, Integer> entry : tipCount.entrySet()) {
            String key = entry.getKey();
            int value = entry.getValue();
            dataManager.getConfig().set("contextual-tips." + key + ".amount", value);
        }

        dataManager.saveConfig();
    }

    private void loadConfig() {
        ArrayList<StaticTip> staticTipsInit = new ArrayList<>();

        // Each contextual tip is stored twice: as a ContextualTip with its sound flag for lookup,
        // and as a plain Tip for listing. addDefault runs before getInt so a key missing from the
        // data file reads as 0.
        getConfig().getConfigurationSection("contextual-tips").getKeys(false).forEach(key -> {
            tips.put(key, new ContextualTip(key, ChatColor.translateAlternateColorCodes('&', getConfig().getString("contextual-tips." + key + ".message")), getConfig().getBoolean("contextual-tips." + key + ".enabled"), getConfig().getBoolean("contextual-tips." + key + ".sound-enabled")));
            allTips.add(new Tip(key, ChatColor.translateAlternateColorCodes('&', getConfig().getString("contextual-tips." + key + ".message")), getConfig().getBoolean("contextual-tips." + key + ".enabled")));
            dataManager.getConfig().addDefault("contextual-tips." + key + ".amount", 0);
            tipCount.put(key, dataManager.getConfig().getInt("contextual-tips." + key + ".amount"));
        });

        getConfig().getConfigurationSection("disabled-command-tips").getKeys(false).forEach(key -> {
            // Disabled-command tips are built with sound turned off, but their counts share the
            // contextual-tips data path.
            tips.put(key, new ContextualTip(key, ChatColor.translateAlternateColorCodes('&', getConfig().getString("disabled-command-tips." + key + ".message")), getConfig().getBoolean("disabled-command-tips."  + key + ".enabled"), false));
            allTips.add(new Tip(key, ChatColor.translateAlternateColorCodes('&', getConfig().getString("disabled-command-tips." + key + ".message")), getConfig().getBoolean("disabled-command-tips." + key + ".enabled")));
            dataManager.getConfig().addDefault("contextual-tips." + key + ".amount", 0);
            tipCount.put(key, dataManager.getConfig().getInt("contextual-tips." + key + ".amount"));
        });

        // Static tips go into a temporary list for bucketing by weight and get no fire counter.
        getConfig().getConfigurationSection("static-tips").getKeys(false).forEach(key -> {
            staticTipsInit.add(new StaticTip(key, ChatColor.translateAlternateColorCodes('&', getConfig().getString("static-tips." + key + ".message")), getConfig().getBoolean("static-tips." + key + ".enabled"), getConfig().getString("static-tips." + key + ".weight")));
            allTips.add(new Tip(key, ChatColor.translateAlternateColorCodes('&', getConfig().getString("static-tips." + key + ".message")), getConfig().getBoolean("static-tips." + key + ".enabled")));
        });

        getConfig().getConfigurationSection("question-tips").getKeys(false).forEach(key -> {
            // The raw triggers string is handed to QuestionTip, which TriggerQuestionTips later
            // tests through shouldTrigger.
            questionTips.add(new QuestionTip(key, ChatColor.translateAlternateColorCodes('&', getConfig().getString("question-tips." + key + ".message")), getConfig().getBoolean("question-tips." + key + ".enabled"), getConfig().getBoolean("question-tips." + key + ".sound-enabled"), getConfig().getString("question-tips." + key + ".triggers")));
            allTips.add(new Tip(key, ChatColor.translateAlternateColorCodes('&', getConfig().getString("question-tips." + key + ".message")), getConfig().getBoolean("question-tips." + key + ".enabled")));
            dataManager.getConfig().addDefault("contextual-tips." + key + ".amount", 0);
            tipCount.put(key, dataManager.getConfig().getInt("contextual-tips." + key + ".amount"));
        });

        StaticTipWeight[] weights = StaticTipWeight.values();

        // Buckets static tips by weight while keeping config order. With three static tips, two of
        // one weight and one of another, the first weight gets an array of length 2, the second
        // length 1, and every other weight an empty array.
        for (StaticTipWeight weight : weights) {
            List<StaticTip> curr = new ArrayList<>();
            for (StaticTip staticTip : staticTipsInit) {
                if (staticTip.getWeight().equals(weight)) {
                    curr.add(staticTip);
                }
            }
            StaticTip[] temp = new StaticTip[curr.size()];
            for (int k = 0; k < curr.size(); k++) {
                temp[k] = curr.get(k);
            }
            staticTips.put(weight, temp);
        }

        tipsPerPage = getConfig().getInt("tips-per-page");

        // Defaults make every counter read 0 when the data file has no value yet.
        dataManager.getConfig().addDefault("amount-turned-off", 0);
        dataManager.getConfig().addDefault("amount-muted", 0);
        dataManager.getConfig().addDefault("amount-random", 0);
        dataManager.getConfig().addDefault("tips-fired", 0);
        dataManager.getConfig().addDefault("unique-players", 0);
        dataManager.getConfig().addDefault("new-players", 0);
        amountTurnedOff = dataManager.getConfig().getInt("amount-turned-off");
        amountMuted = dataManager.getConfig().getInt("amount-muted");
        amountRandom = dataManager.getConfig().getInt("amount-random");
        tipsFired = dataManager.getConfig().getInt("tips-fired");
        uniquePlayers = dataManager.getConfig().getInt("unique-players");
        newPlayers = dataManager.getConfig().getInt("new-players");
    }

    /**
     * Returns null for a key that is neither a contextual nor a disabled-command tip.
     */
    public ContextualTip getTip(String key) {
        return tips.get(key);
    }

    public List<Tip> getTips() {
        return allTips;
    }

    public int getMaxStaticTips(StaticTipWeight w) {
        return staticTips.get(w).length;
    }

    /**
     * The index must lie in 0 to getMaxStaticTips(w) minus 1; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public StaticTip getStaticTip(StaticTipWeight w, int i) {
        return staticTips.get(w)[i];
    }

    /**
     * Resets the player's state in every entry of the tips map and every question tip, but not in
     * static tips. It also clears the chat and death counts kept by ContextualTip, then tells the
     * player.
     */
    public void removeTips(Player target) {
        for (Tip value : tips.values()) {
            value.resetTip(target);
        }
        for (Tip t : questionTips) {
            t.resetTip(target);
        }
        ContextualTip.removePlayerChatCount(target);
        ContextualTip.removePlayerDeathCount(target);
        target.sendMessage(ChatColor.YELLOW + "Tips have been " + ChatColor.GOLD + "Reset!");
    }

    public void addOff() {
        amountTurnedOff ++;
    }

    public void addRandom() {
        amountRandom ++;
    }

    public void addMuted() {
        amountMuted ++;
    }

    public void addFired() {
        tipsFired ++;
    }

    public void addNewPlayer() {
        newPlayers ++;
    }

    /**
     * Only the presence of this key on the player matters; the stored 0 is never read.
     */
    private final NamespacedKey uniquePlayerKey = new NamespacedKey(this, "ContextualTips.UPC");

    /**
     * Runs its body once per player ever, because the marker is set first. On that first pass the
     * tips-off message is shown only if its sendTip returns true and the player has joined before.
     * This requires a tips-off entry in the tips map.
     */
    public void addUniquePlayer(Player player) {
        if (!player.getPersistentDataContainer().has(uniquePlayerKey, PersistentDataType.INTEGER)) {
            player.getPersistentDataContainer().set(uniquePlayerKey, PersistentDataType.INTEGER, 0);
            if (tips.get("tips-off").sendTip(player) && player.hasPlayedBefore()) {
                player.sendMessage(tips.get("tips-off").getTip());
            }
            uniquePlayers++;
        }
    }

    /*

    Data Fields
     */

    public void addTipCount(String key) {
        // The key must already be in tipCount; an unknown key yields a null Integer, and unboxing
        // it throws.
        tipCount.put(key, tipCount.get(key) + 1);
    }

    public void printData(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "Player Data" + ChatColor.GOLD + "]");
        sender.sendMessage(ChatColor.DARK_GREEN + "Contextual Tips made by " + ChatColor.GREEN + "ExampleAuthor" );
        sender.sendMessage(ChatColor.DARK_GREEN + "Unique Players: " + ChatColor.GREEN + uniquePlayers);
        sender.sendMessage(ChatColor.DARK_GREEN + "New Players: " + ChatColor.GREEN + newPlayers);
        sender.sendMessage(ChatColor.DARK_GREEN + "Players who turned off tips: " + ChatColor.GREEN + amountTurnedOff);
        sender.sendMessage(ChatColor.DARK_GREEN + "Players who muted tips: " + ChatColor.GREEN + amountMuted);
        sender.sendMessage(ChatColor.DARK_GREEN + "Amount of Tips Fired: " + ChatColor.GREEN + tipsFired);
        sender.sendMessage(ChatColor.DARK_GREEN + "Amount of tips generated: " + ChatColor.GREEN + amountRandom);
        sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "Tips Data" + ChatColor.GOLD + "]");
        sender.sendMessage(ChatColor.DARK_GREEN + "Amount of Contextual Tips: " + ChatColor.GREEN + tips.size());
        // The looped tip total is the sum of all weight buckets, so it equals the number of static
        // tips loaded.
        int loopedTipSize = 0;
        for(int i=0;i<StaticTipWeight.values().length;i++) {
            loopedTipSize += staticTips.get(StaticTipWeight.values()[i]).length;
        }
        sender.sendMessage(ChatColor.DARK_GREEN + "Amount of Looped Tips: " + ChatColor.GREEN + loopedTipSize);
    }

    public void generatePage(CommandSender sender, int page) {
        // The key order follows HashMap iteration, so page contents stay consistent only while the
        // set of keys does not change.
        List<String> keys = new ArrayList<>(tipCount.keySet());
        sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "Tips Data" + ChatColor.GOLD + "]");
        sender.sendMessage(ChatColor.DARK_GREEN + "Unique Players: " + ChatColor.GREEN + uniquePlayers);
        // Pages are zero-based: with 5 tips per page, page 1 shows indices 5 through 9 and stops
        // early once the index reaches the number of keys.
        for (int i = page * tipsPerPage; i < page * tipsPerPage + tipsPerPage; i++) {
            if (i >= tipCount.size()) {
                break;
            }
            sender.sendMessage(ChatColor.DARK_GREEN + "Tip: " + ChatColor.GREEN + keys.get(i) + ChatColor.DARK_GREEN + " Times Fired: " + ChatColor.GREEN + tipCount.get(keys.get(i)));
        }
        sender.sendMessage(ChatColor.GREEN + "Page " + ChatColor.DARK_GREEN + page + ChatColor.GREEN + " of " + ChatColor.DARK_GREEN + (getMaxPages()));
    }

    public int getMaxPages(){
        // Integer division: 12 keys at 5 per page give 2, and 10 keys also give 2.
        return tipCount.size()/tipsPerPage;
    }

    public void printSingleTipData(String key, CommandSender sender) {
        // The null check separates unknown keys from tips that have a count of 0.
        if  (tipCount.get(key) != null) {
            sender.sendMessage(ChatColor.DARK_GREEN + "Tip: " + ChatColor.GREEN + key + ChatColor.DARK_GREEN + " Times Fired: " + ChatColor.GREEN + tipCount.get(key));
        } else {
            sender.sendMessage("Could not find Key!");
        }
    }

    public List<String> getAllKeys(){
        // Returns a new list, so callers can change it without touching tipCount.
        List<String> keys = new ArrayList<>();
        for(String key : tipCount.keySet()) {
            keys.add(key);
        }
        return keys;
    }

    public void TriggerQuestionTips(String message, Player player) {
        // Only the first question tip whose triggers match fires, in config order; its message is
        // scheduled 10 ticks later rather than sent at once.
        for (QuestionTip q : questionTips) {
            if (q.shouldTrigger(message)) {
                new QuestionTipRunnable(player, q).runTaskLater(this, 10L);
                return;
            }
        }
    }

    public TipsListener getTipsManager(){
        return tipsManager;
    }
}
