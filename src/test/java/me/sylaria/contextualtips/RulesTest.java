/*
 * Checks the rules that the features rest on: that turning tips off silences them, that a tip
 * disabled in config.yml never shows, how wilderness deaths are counted, when a question tip
 * fires, and how /tipsdata answers bad arguments and the last page.
 */
package me.sylaria.contextualtips;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on.
 */
class RulesTest extends ServerTest {

    @Test
    void tipsOffSilencesEveryTipUntilOn() {
        // Even a fall and 1500 ticks of static tips bring nothing but the toggle reply.
        run("join Alice", "Alice /tips off", "Alice break IRON_ORE", "Alice fall", "tick 1500");
        assertEquals(List.of("Toggled tips off"), messages("Alice"));
        run("Alice /tips on", "Alice break IRON_ORE");
        assertEquals(1, shown("Alice", "miner"));
    }

    @Test
    void disabledTipNeverShows() throws Exception {
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("contextual-tips.miner.enabled", false);
        config.set("disabled-command-tips.tpa.enabled", false);
        config.save(file);
        // The restart makes the plugin read the changed config.yml; the unavailable notice for
        // /tpa is still sent, but its tip is not.
        restart();
        run("join Alice", "Alice break IRON_ORE", "Alice /tpa");
        assertEquals(List.of("/tpa is not available in Datearth"), messages("Alice"));
    }

    @Test
    void wildernessDeathTipsCountOnlyWildernessDeathsAndStopAfterFour() {
        // Bob's first death is inside Ashby's claim; after he moves away, five kills give only the
        // four wilderness tips.
        run("join Alice", "join Bob", "Alice newtown Ashby", "Alice kill Bob", "Bob move 100 100");
        for (int i = 0; i < 5; i++) {
            run("Alice kill Bob");
        }
        assertShown("Bob", "claims-death1", "wilderness-death0", "wilderness-death1", "wilderness-death2", "wilderness-death3");
    }

    @Test
    void questionTipNeedsEveryTriggerAndComesAfterTriggerWords() {
        // A line that fires a trigger-word tip gives no question tip, even when it holds how and
        // claim.
        run("join Alice", "Alice say how are you", "Alice say I claim this", "Alice say politics: how to claim", "tick 10");
        assertEquals(List.of("", tip("political-converse")), messages("Alice"));
        run("Alice say how to claim", "tick 10");
        assertEquals(1, shown("Alice", "how-claim"));
    }

    @Test
    void tipsDataAnswersBadArgumentsAndShowsTheLastPage() {
        // Page 11 is past the end, three arguments get the usage line, and page 10 is the last
        // page.
        run("join Alice", "op Alice", "Alice /tipsdata abc", "Alice /tipsdata 11", "Alice /tipsdata 1 2 3", "Alice /tipsdata get nothing", "Alice /tipsdata 10");
        List<String> got = messages("Alice");
        assertEquals(List.of("Expected Integer", "No results found for that page", "Max Page is 10", "/tipsdata [page]", "Could not find Key!", "[Tips Data]"),
                got.subList(0, 6));
        // 52 keys at five per page fill pages 0 to 9 and leave two for page 10; with its header
        // and one more line that makes ten messages in all.
        assertEquals(2, got.stream().filter(message -> message.startsWith("Tip: ")).count());
        assertEquals(10, got.size());
    }
}
