// Stand-in for Xaero's ConfigOptionScreenEntry: one option's row on a settings screen (not the real class).
package xaero.lib.client.config.option.ui;

public class ConfigOptionScreenEntry {
    private final Option option;

    public ConfigOptionScreenEntry(String optionId) {
        this.option = new Option(optionId);
    }

    public Option option() {
        return option;
    }

    /** The option a row edits. */
    public static class Option {
        private final String id;

        Option(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
