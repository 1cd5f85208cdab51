// Stand-in for Minecraft's Font: a fixed-width font (not the real class).
package net.minecraft.client.gui;

import org.joml.Matrix4f;

import net.minecraft.client.StringSplitter;
import net.minecraft.client.renderer.MultiBufferSource;

public class Font {
    /** Every glyph advances this many pixels, as the default font's plain letters do. */
    private static final int ADVANCE = 6;

    public enum DisplayMode { NORMAL, SEE_THROUGH }

    private final StringSplitter splitter = new StringSplitter(ADVANCE);

    /** getSplitter */
    public StringSplitter m_92865_() {
        return splitter;
    }

    /** width */
    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * ADVANCE;
    }

    /** Draws nothing (the stand-in has no glyphs) and returns the x after the text, as the real one does. */
    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
            DisplayMode mode, int background, int light) {
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }
}
