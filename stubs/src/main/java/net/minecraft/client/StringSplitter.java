// Stand-in for Minecraft's StringSplitter: measures and cuts text by width (not the real class).
package net.minecraft.client;

import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final int advance;

    /** Every glyph advances by the same width. */
    public StringSplitter(int advance) {
        this.advance = advance;
    }

    /** plainHeadByWidth: the longest start of the text that fits in the width */
    public String m_168630_(String text, int maxWidth, Style style) {
        // The style is ignored here; the real splitter measures each glyph by font and style.
        int glyphs = Math.min(text.codePointCount(0, text.length()), Math.max(0, maxWidth / advance));
        return text.substring(0, text.offsetByCodePoints(0, glyphs));
    }
}
