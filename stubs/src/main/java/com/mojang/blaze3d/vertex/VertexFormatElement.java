// Stand-in for Minecraft's VertexFormatElement: only what slashblade_sendims calls (not the real class).
package com.mojang.blaze3d.vertex;

public class VertexFormatElement {
    public enum Usage { POSITION, NORMAL, COLOR, UV, PADDING }

    private final int index;
    private final Usage usage;

    public VertexFormatElement(int index, Usage usage) {
        this.index = index;
        this.usage = usage;
    }

    /** getUsage */
    public Usage m_86048_() {
        return usage;
    }

    /** getIndex: for UV, 0 is the texture, 1 the overlay and 2 the light map. */
    public int m_86049_() {
        return index;
    }
}
