/*
 * A contextual tip matched against chat text: with triggers "how,tp", a message matches only when
 * it contains every piece, case-sensitively.
 */
package me.sylaria.contextualtips.classes;

public class QuestionTip extends ContextualTip {

    private final String[] triggers;

    public QuestionTip(String key, String tip, boolean enabled, boolean soundEnabled, String triggers) {
        super(key, tip, enabled,soundEnabled);
        // The split does not trim, so "how, tp" yields " tp" with a leading space.
        this.triggers = triggers.split(",");
    }

    public boolean shouldTrigger(String message) {

        boolean found=true;
        for(String item : triggers) {
            if(!message.contains(item)) {
                found=false;
                break;
            }
        }

        return found;
    }
}
