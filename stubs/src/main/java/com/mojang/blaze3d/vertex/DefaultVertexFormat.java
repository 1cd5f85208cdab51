// Stand-in for Minecraft's DefaultVertexFormat: only the formats slashblade_sendims uses (not the real class).
package com.mojang.blaze3d.vertex;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormatElement.Usage;

/**
 * These elements carry only an index and a usage, while Minecraft's formats also give each element
 * a data type and count, which set the vertex size.
 */
public class DefaultVertexFormat {
    /** NEW_ENTITY: position, colour, texture, overlay, light, normal, padding. */
    public static final VertexFormat f_85812_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION),
            new VertexFormatElement(0, Usage.COLOR), new VertexFormatElement(0, Usage.UV), new VertexFormatElement(1, Usage.UV),
            new VertexFormatElement(2, Usage.UV), new VertexFormatElement(0, Usage.NORMAL), new VertexFormatElement(0, Usage.PADDING)));
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION),
            new VertexFormatElement(0, Usage.COLOR)));
    /** POSITION */
    public static final VertexFormat f_85814_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION)));
    /** POSITION_TEX */
    public static final VertexFormat f_85817_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION),
            new VertexFormatElement(0, Usage.UV)));
    /** POSITION_TEX_COLOR */
    public static final VertexFormat f_85819_ = new VertexFormat(List.of(new VertexFormatElement(0, Usage.POSITION),
            new VertexFormatElement(0, Usage.UV), new VertexFormatElement(0, Usage.COLOR)));
}
