// Stand-in for Minecraft's VertexFormat: only what slashblade_sendims calls (not the real class).
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    public enum Mode { TRIANGLES, QUADS }

    private final List<VertexFormatElement> elements;

    public VertexFormat(List<VertexFormatElement> elements) {
        this.elements = List.copyOf(elements);
    }

    /** getElements */
    public List<VertexFormatElement> m_86023_() {
        return elements;
    }
}
