/*
 * Rotating tips weighted by Towny rank: each StaticTip carries a StaticTipWeight parsed from
 * config text, and the static cursors pick which tip index to show next. getCurrentTip keeps a
 * per-player index in persistent data, and its wrap point depends on the player's current rank.
 * getEveryoneTipCurrent keeps one in-memory index for EVERYONE tips, shared by all players and
 * starting again at 0 whenever the class is loaded.
 */
package me.sylaria.contextualtips.classes;

import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.object.Resident;

import me.sylaria.contextualtips.ContextualTips;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

public class StaticTip extends Tip {
    private final StaticTipWeight weight;
    private static final NamespacedKey currentTipKey = new NamespacedKey(ContextualTips.getInstance(),"ContextualTips.StaticTipCount");

    public StaticTip(String key, String tip,boolean enabled, String weight) {
        super(key,tip,enabled);
        // valueOf is case-sensitive and throws for any name outside the four constants, so "mayor"
        // fails while "MAYOR" works.
        this.weight=StaticTipWeight.valueOf(weight);
    }

    public StaticTipWeight getWeight() {
        return weight;
    }

    /**
     * Advances the stored index on each call and returns it, resetting it to 0 once it would reach
     * the maximum for the player's rank, so with a maximum of 3 the calls return 0, 1, 2, 0. The
     * rank is looked up again on every call, so a rank change shifts the wrap point.
     */
    public static int getCurrentTip(Player player) {
        // A player with no stored index is started at 0 on the first call.
        if(player.getPersistentDataContainer().has(currentTipKey, PersistentDataType.INTEGER)) {
            int toSend = player.getPersistentDataContainer().get(currentTipKey, PersistentDataType.INTEGER);
            if(toSend+1>= ContextualTips.getInstance().getMaxStaticTips(getCurrentRank(player))) {
                player.getPersistentDataContainer().set(currentTipKey, PersistentDataType.INTEGER,0);
                return 0;
            }
            player.getPersistentDataContainer().set(currentTipKey, PersistentDataType.INTEGER,toSend+1);
            return toSend+1;
        }
        else {
            player.getPersistentDataContainer().set(currentTipKey, PersistentDataType.INTEGER,0);
            return 0;
        }
    }

    private static int everyoneTipCurrent = 0;

    public static int getEveryoneTipCurrent() {
        // Returns the value from before the increment, so with a maximum of 3 the calls return 0,
        // 1, 2, 0; with a maximum of 0 or 1 every call returns 0.
        int toSend = everyoneTipCurrent;
        everyoneTipCurrent++;
        if(everyoneTipCurrent>= ContextualTips.getInstance().getMaxStaticTips(StaticTipWeight.EVERYONE)) {
            everyoneTipCurrent=0;
        }
        return toSend;
    }

    public static StaticTipWeight getCurrentRank(Player player) {
        Resident resident = TownyAPI.getInstance().getResident(player.getUniqueId());
        if(resident==null) {
            return StaticTipWeight.RESIDENT;
        }
        // King is checked before mayor, so a resident who is both counts as KING. Anyone Towny
        // does not know falls back to RESIDENT.
        if(resident.isKing()) {
            return StaticTipWeight.KING;
        }
        if(resident.isMayor()) {
            return StaticTipWeight.MAYOR;
        }

        return StaticTipWeight.RESIDENT;

    }



}
