/*
 * Base tip: a message with an enabled flag, a per-player state under its own persistent key, and a
 * global per-player tips toggle. sendTip and sendStaticTip decide whether a player gets a tip,
 * creating missing keys as 1. completeTip and resetTip flip the per-tip state for players who
 * already have that key. getTip prefixes the config title, whose '&' color codes are translated
 * once at class load.
 */
package me.sylaria.contextualtips.classes;

import java.util.Objects;

import me.sylaria.contextualtips.ContextualTips;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

public class Tip {

    private static final NamespacedKey tipsEnabledKey = new NamespacedKey(ContextualTips.getInstance(),"ContextualTips.TipsOn");

    private final static String title = ChatColor.translateAlternateColorCodes('&',Objects.requireNonNull(ContextualTips.getInstance().getConfig().getString("title")));

    private final String message;
    private final boolean enabled;

    private final NamespacedKey key;

    public Tip(String key, String tip,boolean enabled) {
        this.message =tip;
        // Each tip gets its own key under the plugin namespace, so two tips loaded with the same
        // key share one per-player state.
        this.key=new NamespacedKey(ContextualTips.getInstance(),"ContextualTips."+key);
        this.enabled=enabled;
    }

    public final int on=1;
    public final int off=0;

    public static void toggleTipsPlayer(Player player,int toggleTo) {
        player.getPersistentDataContainer().set(tipsEnabledKey, PersistentDataType.INTEGER, toggleTo);
    }

    public void completeTip(Player player) {
        // Only updates a key that sendTip has already created; a player who has never been checked
        // for this tip is left untouched.
        if(player.getPersistentDataContainer().has(this.key, PersistentDataType.INTEGER)) {
            player.getPersistentDataContainer().set(this.key, PersistentDataType.INTEGER,off);
        }
    }

    public void resetTip(Player player) {
        if(player.getPersistentDataContainer().has(this.key, PersistentDataType.INTEGER)) {
            player.getPersistentDataContainer().set(this.key, PersistentDataType.INTEGER,on);
        }
    }

    /**
     * A global toggle of 0 blocks everything. If the global toggle is absent, it is stored as 1
     * and true is returned without creating this tip's key; that key is created as 1 on a later
     * call. Otherwise this tip's own key decides, and 0 after completeTip means no.
     */
    public boolean sendTip(Player player) {
        if(enabled) {
            if (player.getPersistentDataContainer().has(tipsEnabledKey, PersistentDataType.INTEGER)) {
                if (player.getPersistentDataContainer().get(tipsEnabledKey, PersistentDataType.INTEGER) == 0) {
                    return false;
                }
                if (player.getPersistentDataContainer().has(this.key, PersistentDataType.INTEGER)) {
                    return (player.getPersistentDataContainer().get(this.key, PersistentDataType.INTEGER) != 0);
                } else {
                    player.getPersistentDataContainer().set(this.key, PersistentDataType.INTEGER,on);
                    return true;
                }
            } else {
                player.getPersistentDataContainer().set(tipsEnabledKey, PersistentDataType.INTEGER, on);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the global toggle and ignores this tip's own key, so completeTip does not
     * silence it.
     */
    public boolean sendStaticTip(Player player) {
        if(enabled) {
            if (player.getPersistentDataContainer().has(tipsEnabledKey, PersistentDataType.INTEGER)) {
                return (player.getPersistentDataContainer().get(tipsEnabledKey, PersistentDataType.INTEGER) != 0);
            } else {
                player.getPersistentDataContainer().set(tipsEnabledKey, PersistentDataType.INTEGER, on);
                return true;
            }
        }
        return false;
    }

    public String getTip() {
        return title+" "+message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getKey() {
        return key.getKey();
    }
}
