/*
 * Drives the whole plugin through console lines on a fresh server for each test: players join,
 * chat, break and place blocks, fall, kill, run commands and Towny actions, and the clock is
 * ticked. Then the tests read what each player was sent, the flags in the player's persistent data
 * and the counters the plugin wrote to data.yml. Contextual tips reach a player as an empty line
 * followed by the tip text, so most expected lists pair "" with tip(key). The helpers weighted and
 * assertRotation check that static tips go round in config order for each rank.
 */
package me.sylaria.contextualtips;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.palmergames.bukkit.towny.TownyAPI;

import java.io.File;
import java.util.List;

import me.sylaria.contextualtips.events.ContextualTipSendEvent;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test for each job of ../shared/jobs.md, in its order.
 */
class JobsTest extends ServerTest {

    /**
     * The two permission lines come from /resettips and /tipsdata, which Alice runs without op,
     * and the lone "" precedes the miner tip from the iron ore.
     */
    @Test
    void startRegistersCommandsListenerAndStaticTips() {
        assertTrue(log.contains("Contextual Tips Started"));
        assertTrue(new File(plugins, "ContextualTips/config.yml").exists());
        run("join Alice", "Alice /tips on", "Alice /tpa", "Alice /warp", "Alice /resettips", "Alice /tipsdata", "Alice break IRON_ORE");
        assertEquals(List.of("Toggled Tips on", "/tpa is not available in Datearth", tip("tpa"), "/warp is not available in Datearth", tip("warp"),
                "You do not have permission to run this command!", "You do not have permission to run this command!", "", tip("miner")), messages("Alice"));
        // Static tips begin 200 ticks after start: at tick 199 there is none, and the 200th tick
        // brings the first.
        run("tick 199");
        assertEquals(0, staticTips("Alice").size());
        run("tick 1");
        assertEquals(1, staticTips("Alice").size());
        // After that one comes every 1200 ticks: at 1399 there is still one, and the second
        // arrives at tick 1400.
        run("tick 1199");
        assertEquals(1, staticTips("Alice").size());
        run("tick 1");
        assertEquals(2, staticTips("Alice").size());
    }

    /**
     * TownyAPI.stop clears the instance, so getInstance gives null while the plugin starts in
     * another folder; its notice goes to standard output, which stdout captures.
     */
    @Test
    void startWithoutTownyDisablesThePlugin(@TempDir File other) throws Throwable {
        TownyAPI.stop();
        assertTrue(stdout(() -> start(other)).contains("Could not find Towny"));
        assertFalse(plugin.isEnabled());
        // With the plugin disabled, /tips is unknown and neither the ore, the ticks nor the toggle
        // produce any tip or any data.yml in that folder.
        run("join Alice", "Alice /tips on", "Alice break IRON_ORE", "tick 2000");
        assertEquals(List.of("Unknown command: /tips"), messages("Alice"));
        assertFalse(new File(other, "ContextualTips/data.yml").exists());
    }

    @Test
    void stopAndRestartKeepCounters() throws Exception {
        // This gives one fired tip (miner), one random tip, one mute and one turn-off, all of
        // which must come back after the restart.
        run("join Alice", "Alice break IRON_ORE", "Alice /tips random", "Alice /tips sound off", "Alice /tips off");
        restart();
        run("op Alice", "Alice /tipsdata", "Alice /tipsdata get miner");
        assertTrue(messages("Alice").containsAll(List.of("Unique Players: 1", "New Players: 1", "Players who turned off tips: 1",
                "Players who muted tips: 1", "Amount of Tips Fired: 1", "Amount of tips generated: 1", "Tip: miner Times Fired: 1")));
        // data disables the plugin before reading, so the counters have been written to data.yml;
        // netherite was never shown, so its count stays 0.
        YamlConfiguration data = data();
        assertEquals(1, data.getInt("amount-turned-off"));
        assertEquals(1, data.getInt("contextual-tips.miner.amount"));
        assertEquals(0, data.getInt("contextual-tips.netherite.amount"));
    }

    @Test
    void tpaAndWarpAreNotAvailable() throws Throwable {
        run("join Alice", "Alice /tpa", "Alice /warp");
        assertTrue(messages("Alice").containsAll(List.of("/tpa is not available in Datearth", tip("tpa"), "/warp is not available in Datearth", tip("warp"))));
        // Run from the console, /tpa and /warp print nothing, and only Alice's /tpa is counted.
        assertEquals("", stdout(() -> run("/tpa", "/warp")));
        assertEquals(1, data().getInt("contextual-tips.tpa.amount"));
    }

    @Test
    void tipsCommandSetsTheFlagsAndGivesARandomTip() throws Throwable {
        Player alice = server.join("Alice");
        // The plugin keeps both switches in the player's persistent data under these keys as
        // integers, 1 for on and 0 for off.
        NamespacedKey tipsOn = new NamespacedKey(plugin, "ContextualTips.TipsOn");
        NamespacedKey soundOn = new NamespacedKey(plugin, "ContextualTips.TipsSoundOn");
        run("Alice /tips off");
        assertEquals(0, alice.getPersistentDataContainer().get(tipsOn, PersistentDataType.INTEGER));
        run("Alice /tips on", "Alice /tips sound off");
        assertEquals(1, alice.getPersistentDataContainer().get(tipsOn, PersistentDataType.INTEGER));
        assertEquals(0, alice.getPersistentDataContainer().get(soundOn, PersistentDataType.INTEGER));
        run("Alice /tips sound on", "Alice /tips random");
        assertEquals(1, alice.getPersistentDataContainer().get(soundOn, PersistentDataType.INTEGER));
        // The random tip is the last line sent, and it must be the text of some key in one of the
        // four tip sections.
        String random = messages("Alice").get(messages("Alice").size() - 1);
        assertTrue(List.of("contextual-tips", "disabled-command-tips", "static-tips", "question-tips").stream()
                .flatMap(section -> plugin.getConfig().getConfigurationSection(section).getKeys(false).stream()).anyMatch(key -> tip(key).equals(random)), random);
        // "sound" with no on or off gets the three usage lines as the last three messages.
        run("Alice /tips sound");
        assertEquals(List.of("/tips [on/off] - toggle tips", "/tips [random] - generate random tip", "/tips [sound] [on/off] - mute tips"),
                messages("Alice").subList(messages("Alice").size() - 3, messages("Alice").size()));
        assertEquals("Only players may run this command\n", stdout(() -> run("/tips on")));
        assertEquals(List.of("on", "off", "sound", "random"), server.tabComplete(alice, "/tips "));
        assertEquals(List.of("on", "off"), server.tabComplete(alice, "/tips sound "));
        // Turning tips back on or unmuting does not lower the counters, so each stays at 1.
        YamlConfiguration data = data();
        assertEquals(1, data.getInt("amount-turned-off"));
        assertEquals(1, data.getInt("amount-muted"));
        assertEquals(1, data.getInt("amount-random"));
    }

    @Test
    void resetTipsShowsEveryTipAgain() {
        // Bob breaks iron ore twice but sees miner once; he is killed in the wilderness and then
        // sends nine chat lines.
        run("join Alice", "op Alice", "join Bob", "Bob move 100 100", "Bob break IRON_ORE", "Bob break IRON_ORE", "Alice kill Bob");
        for (int i = 0; i < 9; i++) {
            run("Bob say hello");
        }
        // After the reset Bob sees miner and wilderness-death0 a second time, while his nine lines
        // before it and one after still bring no town-chat.
        run("Alice /resettips Bob", "Bob say hello", "Bob break IRON_ORE", "Alice kill Bob", "tick 10");
        assertTrue(messages("Bob").contains("Tips have been Reset!"));
        assertEquals(2, shown("Bob", "miner"));
        assertEquals(2, shown("Bob", "wilderness-death0"));
        assertEquals(0, shown("Bob", "town-chat"));
        // /resettips with no name and with an unknown name each answer with one line, which are
        // the last two messages.
        run("Alice /resettips", "Alice /resettips Zed");
        assertEquals(List.of("Not enough arguments - /resettips [player]", "Player not Found"), messages("Alice").subList(messages("Alice").size() - 2, messages("Alice").size()));
    }

    @Test
    void tipsDataShowsTheCounts() {
        run("join Alice", "op Alice", "Alice break IRON_ORE", "Alice /tipsdata");
        // 50 contextual tips and 10 looped tips are counted, and one tip has fired.
        assertTrue(messages("Alice").containsAll(List.of("Amount of Tips Fired: 1", "Amount of Contextual Tips: 50", "Amount of Looped Tips: 10")));
        // The summary prints no "Tip: " lines, so all five come from page 0; pages hold five tips
        // each and are counted from 0.
        run("Alice /tipsdata 0");
        assertEquals("Page 0 of 10", messages("Alice").get(messages("Alice").size() - 1));
        assertEquals(5, messages("Alice").stream().filter(message -> message.startsWith("Tip: ")).count());
        run("Alice /tipsdata get miner");
        assertEquals("Tip: miner Times Fired: 1", messages("Alice").get(messages("Alice").size() - 1));
        Player alice = server.getPlayerExact("Alice");
        // Completion offers pages 0 to 9 and the word get.
        assertEquals(List.of("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "get"), server.tabComplete(alice, "/tipsdata "));
        // The 52 keys offered after get include the command tip tpa and the question tip how-claim
        // as well as miner.
        List<String> keys = server.tabComplete(alice, "/tipsdata get ");
        assertEquals(52, keys.size());
        assertTrue(keys.containsAll(List.of("miner", "tpa", "how-claim")));
    }

    @Test
    void staticTipsRotateThroughEachRank() {
        // Bob and Carol move away from Alice and from each other before founding, so the towns
        // claim different chunks and the three players hold the ranks RESIDENT, MAYOR and KING.
        run("join Alice", "join Bob", "Bob move 100 100", "Bob newtown Bury", "join Carol", "Carol move 200 200", "Carol newtown Cove", "Carol newnation Cantia",
                "tick 200");
        // The first static tip comes at tick 200 and then one every 1200 ticks, so these 39 steps
        // give each player 40 tips.
        for (int i = 0; i < 39; i++) {
            run("tick 1200");
        }
        for (String[] rank : new String[][] {{"Alice", "RESIDENT"}, {"Bob", "MAYOR"}, {"Carol", "KING"}}) {
            List<String> got = staticTips(rank[0]);
            assertEquals(40, got.size());
            assertTrue(got.stream().allMatch(tip -> weighted(rank[1]).contains(tip) || weighted("EVERYONE").contains(tip)), rank[0] + " " + got);
            // Each player's own rank goes round from its first key in config order, while the
            // EVERYONE tips for Alice are checked from wherever her first one falls in that order.
            assertRotation(rank[0], rank[1], 0);
        }
        List<String> everyone = weighted("EVERYONE");
        assertRotation("Alice", "EVERYONE", everyone.indexOf(staticTips("Alice").stream().filter(everyone::contains).findFirst().orElseThrow()));
    }

    /**
     * Gives the text of each static tip whose weight equals this string, in the order the keys
     * stand in config.yml.
     */
    private List<String> weighted(String weight) {
        return plugin.getConfig().getConfigurationSection("static-tips").getKeys(false).stream()
                .filter(key -> plugin.getConfig().getString("static-tips." + key + ".weight").equals(weight)).map(this::tip).toList();
    }

    /**
     * The player's static tips of this weight come in config order from the start index, each in
     * turn.
     */
    private void assertRotation(String player, String weight, int start) {
        List<String> ofWeight = weighted(weight);
        List<String> rotation = staticTips(player).stream().filter(ofWeight::contains).toList();
        // More tips than keys means the rotation must have wrapped at least once.
        assertTrue(rotation.size() > ofWeight.size(), player + " " + rotation);
        for (int i = 0; i < rotation.size(); i++) {
            // With three keys of this weight and start 1, the expected order is key 1, key 2, key
            // 0, key 1 and so on.
            assertEquals(ofWeight.get((start + i) % ofWeight.size()), rotation.get(i), player + " " + rotation);
        }
    }

    @Test
    void miningGivesOreTips() {
        run("join Alice", "Alice break IRON_ORE", "Alice break ANCIENT_DEBRIS");
        // Iron ore gives miner and ancient debris gives netherite, each after an empty line.
        assertEquals(List.of("", tip("miner"), "", tip("netherite")), messages("Alice"));
    }

    @Test
    void placingGivesShopAndPortalTips() {
        run("join Alice", "Alice place CHEST", "Alice place OBSIDIAN");
        assertEquals(List.of("", tip("chestshop"), "", tip("portal")), messages("Alice"));
    }

    @Test
    void fallDamageGivesTwoTipsApart() {
        // The first fall tip arrives within 10 ticks.
        run("join Alice", "Alice fall", "tick 10");
        assertEquals(List.of("", tip("mcmmo")), messages("Alice"));
        // At 109 ticks after the fall only the first pair is there; the 110th tick brings mcmmo1.
        run("tick 99");
        assertEquals(2, messages("Alice").size());
        run("tick 1");
        assertEquals(List.of("", tip("mcmmo"), "", tip("mcmmo1")), messages("Alice"));
    }

    @Test
    void pvpDeathGivesKillerAndVictimTips() {
        run("join Alice", "join Bob", "Bob move 100 100", "Alice kill Bob");
        assertEquals(List.of("", tip("killing1")), messages("Alice"));
        assertEquals(List.of("", tip("wilderness-death0")), messages("Bob"));
        // Alice founds Ashby on the chunk at 0 0, so Bob's second death falls inside a claim and
        // gives claims-death1 rather than a second wilderness tip.
        run("Alice newtown Ashby", "Bob move 0 0", "Alice kill Bob");
        assertEquals(List.of("", tip("wilderness-death0"), "", tip("claims-death1")), messages("Bob"));
    }

    @Test
    void joiningATownGivesTheSeriesButNotToTheMayor() {
        // Bob gets the three joining tips in order within 210 ticks; Alice, as mayor, joining her
        // own town gets none.
        run("join Alice", "join Bob", "Alice newtown Ashby", "Bob jointown Ashby", "Alice jointown Ashby", "tick 210");
        assertShown("Bob", "jointown1", "sethomes", "chats");
        assertEquals(0, shown("Alice", "jointown1"));
    }

    @Test
    void newTownGivesTheMayorTheSeries() {
        run("join Alice", "Alice newtown Ashby", "tick 500");
        assertShown("Alice", "newtown1", "newtown2", "newtown3", "newtown4");
        // newtown5 is held back until 1700 ticks after founding: 1699 shows none.
        run("tick 1199");
        assertEquals(0, shown("Alice", "newtown5"));
        run("tick 1");
        assertEquals(1, shown("Alice", "newtown5"));
    }

    @Test
    void townyCommandsGiveTheirTips() {
        // Each command gives one tip: the nation perm nationperms, the ally perm allyperms and
        // /money trade.
        run("join Alice", "Alice /t set perm nation on", "Alice /t set perm ally on", "Alice /money");
        assertEquals(1, shown("Alice", "nationperms"));
        assertEquals(1, shown("Alice", "allyperms"));
        assertEquals(1, shown("Alice", "trade"));
    }

    @Test
    void chatGivesTheMatchingTip() {
        run("join Alice", "Alice say I follow politics", "Alice say shut up", "Alice say what a noob", "Alice say how do I claim land",
                "Alice say hi", "Alice say hi", "Alice say hi", "Alice say hi", "Alice say hi", "Alice say gg ez", "tick 10");
        // These ten lines give five tips in this order; the first "gg ez" brings no
        // sportsman-reminder.
        assertEquals(List.of("", tip("political-converse"), "", tip("respectful"), "", tip("friendly-reminder"), "", tip("how-claim"), "", tip("town-chat")),
                messages("Alice"));
        // Only the second "gg ez" brings sportsman-reminder.
        run("Alice say gg ez", "tick 10");
        assertEquals(1, shown("Alice", "sportsman-reminder"));
    }

    @Test
    void townInviteGivesTheMayorPermissionTips() {
        run("join Alice", "join Bob", "Alice newtown Ashby", "Alice invite Bob", "tick 310");
        assertShown("Alice", "permissions0", "permissions1", "permissions2", "permissions3");
    }

    @Test
    void townClaimGivesTheMayorPlotTips() {
        // The claim at 40 40 is in another chunk than the one Ashby was founded on, and the last
        // check confirms it is no longer wilderness.
        run("join Alice", "Alice newtown Ashby", "Alice move 40 40", "Alice claim", "tick 110");
        assertShown("Alice", "plotbuy1", "plotbuy2");
        assertFalse(TownyAPI.getInstance().isWilderness(server.getPlayerExact("Alice").getLocation()));
    }

    @Test
    void newNationGivesTheKingTheSeries() {
        run("join Alice", "Alice newtown Ashby", "Alice newnation Avalon", "tick 410");
        assertShown("Alice", "newnation1", "newnation2", "sieges1", "sieges2", "diplomacy");
    }

    @Test
    void closingTheInventoryGivesItemTips() {
        // Closing the inventory after being given coal brings ink-sacs; after a diamond pickaxe it
        // brings experience-points.
        run("join Alice", "Alice give COAL", "Alice close", "Alice give DIAMOND_PICKAXE", "Alice close");
        assertEquals(List.of("", tip("ink-sacs"), "", tip("experience-points")), messages("Alice"));
    }

    @Test
    void joiningCountsPlayersAndGivesNewPlayersTheStarterTips() throws Exception {
        // A new player gets four starter tips and tips-off within 1799 ticks; starter-tip5 waits
        // for tick 1800.
        run("join Alice", "tick 1799");
        assertShown("Alice", "starter-tip", "starter-tip2", "starter-tip3", "starter-tip4", "tips-off");
        assertEquals(0, shown("Alice", "starter-tip5"));
        // Waiting 6000 more ticks and joining again repeats none of them, so each still shows
        // once.
        run("tick 1", "tick 6000", "join Alice");
        assertShown("Alice", "starter-tip", "starter-tip2", "starter-tip3", "starter-tip4", "tips-off", "starter-tip5");
        server.getPluginManager().disablePlugin(plugin);
        // Bob's first join happens while the plugin is disabled, so on his next join he is counted
        // as a unique player but not a new one, and he gets tips-off but no starter tips.
        run("join Bob");
        restart();
        run("join Bob", "tick 1500");
        assertEquals(1, shown("Bob", "tips-off"));
        assertEquals(0, shown("Bob", "starter-tip"));
        YamlConfiguration data = data();
        assertEquals(2, data.getInt("unique-players"));
        assertEquals(1, data.getInt("new-players"));
    }

    @Test
    void cancellingTheSendEventKeepsTheTipBack() {
        run("join Alice");
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onTip(ContextualTipSendEvent event) {
                // The tip key carries a "contextualtips." prefix before the config key; only
                // Alice's miner tip is cancelled.
                event.setCancelled(event.getPlayer().getName().equals("Alice") && event.getTip().getKey().equals("contextualtips.miner"));
            }
        }, plugin);
        run("Alice break IRON_ORE", "Alice break ANCIENT_DEBRIS");
        // The cancelled miner tip is neither shown nor counted, so tips-fired is 1, from
        // netherite.
        assertEquals(List.of("", tip("netherite")), messages("Alice"));
        YamlConfiguration data = data();
        assertEquals(0, data.getInt("contextual-tips.miner.amount"));
        assertEquals(1, data.getInt("tips-fired"));
    }

    @Test
    void tipsPlayTheConfiguredSoundUnlessMuted() {
        run("join Alice", "Alice break IRON_ORE", "Alice /tips sound off", "Alice break ANCIENT_DEBRIS");
        assertEquals(1, shown("Alice", "netherite"));
        // Only the first tip plays a sound; after the mute, netherite is still shown but silent.
        assertEquals(List.of("BLOCK_NOTE_BLOCK_PLING 0.5"), server.getPlayerExact("Alice").getSounds());
    }
}
