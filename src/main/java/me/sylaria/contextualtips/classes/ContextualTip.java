/*
 * Holds the timing and sound settings shared by every contextual tip, plus per-player counters and
 * a sound toggle kept in each player's persistent data container, so they survive relogs. The
 * static fields are filled from the plugin config when the class loads, so the plugin instance and
 * its config must be ready before this class is first used. Counters start at 0 when their key is
 * absent. Callers raise them with addDeath and addChat, read them with getDeath and getChatCount,
 * and zero them with the remove methods.
 */
package me.sylaria.contextualtips.classes;

import java.util.Objects;

import me.sylaria.contextualtips.ContextualTips;

import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

public class ContextualTip extends Tip {

    /**
     * Read once at class load, so a later config reload does not change these values.
     */
    private static final int consecutiveTime = ContextualTips.getInstance().getConfig().getInt("time-between-quick-tips");
    private static final int delayTime = ContextualTips.getInstance().getConfig().getInt("delay-time");
    /**
     * Bukkit's nominal server rate, for turning seconds into scheduler ticks: 5 seconds is 100
     * ticks.
     */
    public final static int ticksPerSecond = 20;
    private static final double volume = ContextualTips.getInstance().getConfig().getDouble("volume");
    /**
     * The configured name must match a Sound constant exactly, or class loading fails.
     */
    private static final Sound soundEffect =  Objects.requireNonNull(Sound.valueOf(ContextualTips.getInstance().getConfig().getString("sound")));

    private static final NamespacedKey tipSoundEnabledKey = new NamespacedKey(ContextualTips.getInstance(),"ContextualTips.TipsSoundOn");
    private static final NamespacedKey playerWildDeathsKey = new NamespacedKey(ContextualTips.getInstance(), "ContextualTips.PlayerWildDeaths");



    /**
     * Counts chat messages per player; it is stored like the death count and reset to 0 rather
     * than removed.
     */
    private static final NamespacedKey playerChatTalkCountKey = new NamespacedKey(ContextualTips.getInstance(),"ContextualTips.PlayerChat");

    /**
     * Per-tip switch; sendSound checks it before the player's own toggle.
     */
    private final boolean soundEnabled;

    public ContextualTip(String key, String tip, boolean enabled, boolean soundEnabled) {
        super(key,tip,enabled);
        this.soundEnabled=soundEnabled;
    }

    /**
     * sendSound treats any nonzero value as sound on; the tips command passes 1 or 0.
     */
    public static void toggleTipsSoundPlayer(Player player,int toggleTo) {
        player.getPersistentDataContainer().set(tipSoundEnabledKey, PersistentDataType.INTEGER, toggleTo);
    }

    public static int getConsecutiveTime() {
        return consecutiveTime;
    }

    public static int getDelayTime() {
        return delayTime;
    }

    /**
     * Narrowed to float because Bukkit's playSound takes a float volume.
     */
    public static float getVolume() {
        return (float) volume;
    }

    public static Sound getSoundEffect() {
        return soundEffect;
    }

    /**
     * An absent key counts as 0, so the first call stores 1, and a player at 4 moves to 5.
     */
    public static void addDeath(Player player) {
        if(player.getPersistentDataContainer().has(playerWildDeathsKey,PersistentDataType.INTEGER)) {
            player.getPersistentDataContainer().set(playerWildDeathsKey,PersistentDataType.INTEGER,player.getPersistentDataContainer().get(playerWildDeathsKey,PersistentDataType.INTEGER)+1);
        }
        else {
            player.getPersistentDataContainer().set(playerWildDeathsKey,PersistentDataType.INTEGER,1);
        }
    }

    public static int getDeath(Player player) {
        if(player.getPersistentDataContainer().has(playerWildDeathsKey,PersistentDataType.INTEGER)) {
            return player.getPersistentDataContainer().get(playerWildDeathsKey,PersistentDataType.INTEGER);
        }
        else {
            return 0;
        }
    }

    /**
     * Writes 0 instead of removing the key; getDeath reads both cases as 0.
     */
    public static void removePlayerDeathCount(Player player) {
        player.getPersistentDataContainer().set(playerWildDeathsKey,PersistentDataType.INTEGER,0);
    }

    public static void removePlayerChatCount(Player player) {
        player.getPersistentDataContainer().set(playerChatTalkCountKey,PersistentDataType.INTEGER,0);
    }


    public static int getChatCount(Player player) {
        if(player.getPersistentDataContainer().has(playerChatTalkCountKey,PersistentDataType.INTEGER)) {
            return player.getPersistentDataContainer().get(playerChatTalkCountKey,PersistentDataType.INTEGER);
        }
        else {
            return 0;
        }
    }

    public static void addChat(Player player) {
        if(player.getPersistentDataContainer().has(playerChatTalkCountKey,PersistentDataType.INTEGER)) {
            player.getPersistentDataContainer().set(playerChatTalkCountKey,PersistentDataType.INTEGER,player.getPersistentDataContainer().get(playerChatTalkCountKey,PersistentDataType.INTEGER)+1);
        }
        else {
            player.getPersistentDataContainer().set(playerChatTalkCountKey,PersistentDataType.INTEGER,1);
        }
    }

    /**
     * True only when this tip allows sound and the player has not set the toggle to 0. A player
     * with no toggle yet gets it stored as 1, so sound defaults to on.
     */
    public boolean sendSound(Player player) {
        if(soundEnabled) {
            if (player.getPersistentDataContainer().has(tipSoundEnabledKey, PersistentDataType.INTEGER)) {
                return player.getPersistentDataContainer().get(tipSoundEnabledKey, PersistentDataType.INTEGER) != 0;
            } else {
                player.getPersistentDataContainer().set(tipSoundEnabledKey, PersistentDataType.INTEGER, 1);
                return true;
            }
        }
        return false;
    }
}
