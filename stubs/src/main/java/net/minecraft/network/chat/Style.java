// Stand-in for Minecraft's Style: a text colour (not the real class).
package net.minecraft.network.chat;

import javax.annotation.Nullable;

public record Style(@Nullable Integer color) {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null);

    /** withColor(rgb) */
    public Style m_178520_(int rgb) {
        return new Style(rgb);
    }
}
