// Stand-in for Forge's RegisterGuiOverlaysEvent: posted on the mod bus to register HUD overlays (not the real class).
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    /** An overlay drawn above every other registered so far. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        // A repeated id overwrites here; Forge throws.
        ForgeGui.add(id, overlay);
    }
}
