// Stand-in for Minecraft's DefaultVertexFormat: only the formats slashblade_sendims uses (not the real class).
package com.mojang.blaze3d.vertex;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormatElement.Usage;

public class DefaultVertexFormat {
    /** NEW_ENTITY: position, colour, texture, overlay, light, normal, padding. */
    public static final VertexFormat f_85812_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION, 3),
            new VertexFormatElement(0, Usage.COLOR, 4), new VertexFormatElement(0, Usage.UV, 2), new VertexFormatElement(1, Usage.UV, 2),
            new VertexFormatElement(2, Usage.UV, 2), new VertexFormatElement(0, Usage.NORMAL, 3), new VertexFormatElement(0, Usage.PADDING, 1)));
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION, 3),
            new VertexFormatElement(0, Usage.COLOR, 4)));
    /** POSITION */
    public static final VertexFormat f_85814_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION, 3)));
    /** POSITION_TEX */
    public static final VertexFormat f_85817_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION, 3),
            new VertexFormatElement(0, Usage.UV, 2)));
    /** POSITION_TEX_COLOR */
    public static final VertexFormat f_85819_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION, 3),
            new VertexFormatElement(0, Usage.UV, 2), new VertexFormatElement(0, Usage.COLOR, 4)));
}
