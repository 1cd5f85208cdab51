// Stand-in for Minecraft's VertexSorting: how translucent quads are ordered for a projection (not the real class).
package com.mojang.blaze3d.vertex;

public final class VertexSorting {
    /** ORTHOGRAPHIC_Z: by depth along z, for flat projections */
    public static final VertexSorting f_276633_ = new VertexSorting("orthographic_z");

    private final String name;

    private VertexSorting(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
