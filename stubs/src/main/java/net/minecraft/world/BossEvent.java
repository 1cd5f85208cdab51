// Stand-in for Minecraft's BossEvent: a boss bar's name, progress, colour and style (not the real class).
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    /**
     * Fewer than Minecraft's, which also has PINK, GREEN, YELLOW, WHITE and more overlays.
     */
    public enum BossBarColor { BLUE, RED, PURPLE }

    public enum BossBarOverlay { NOTCHED_10 }

    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    /** setName */
    public void m_6456_(Component value) {
        name = value;
    }

    /** setProgress */
    public void m_142711_(float value) {
        progress = value;
    }

    /** setColor */
    public void m_6451_(BossBarColor value) {
        color = value;
    }
}
