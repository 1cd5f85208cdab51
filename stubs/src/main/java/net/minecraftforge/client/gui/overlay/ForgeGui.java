// Stand-in for Forge's ForgeGui: the in-game HUD, which draws the registered overlays in order (not the real class).
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    private static final Map<String, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();

    /** The host's part: what RegisterGuiOverlaysEvent registered, drawn after the ones before it. */
    public static void add(String id, IGuiOverlay overlay) {
        OVERLAYS.put(id, overlay);
    }

    /** The overlays by id, in drawing order. */
    public static Map<String, IGuiOverlay> overlays() {
        return new LinkedHashMap<>(OVERLAYS);
    }

    /** render: draws every overlay over the screen. */
    public void m_280421_(GuiGraphics guiGraphics, float partialTick) {
        for (IGuiOverlay overlay : new ArrayList<>(OVERLAYS.values())) {
            overlay.render(this, guiGraphics, partialTick, guiGraphics.m_280182_(), guiGraphics.m_280206_());
        }
    }
}
