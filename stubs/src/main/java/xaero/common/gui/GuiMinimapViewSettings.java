// Stand-in for Xaero's Minimap's GuiMinimapViewSettings: a settings screen made of option rows (not the real class).
package xaero.common.gui;

import xaero.lib.client.config.option.ui.ConfigOptionScreenEntry;

public class GuiMinimapViewSettings {
    private ConfigOptionScreenEntry[] entries;

    public GuiMinimapViewSettings(ConfigOptionScreenEntry... entries) {
        this.entries = entries;
    }

    /** The option rows shown. */
    public ConfigOptionScreenEntry[] entries() {
        return entries.clone();
    }
}
