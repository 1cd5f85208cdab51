// Stand-in for Minecraft's BufferBuilder: records the vertices written to it instead of filling a GPU buffer (not the real class).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BufferBuilder extends DefaultedVertexConsumer {
    /** One finished vertex; attributes that were never written stay 0. */
    public record Vertex(double x, double y, double z, int red, int green, int blue, int alpha, float u, float v,
            int overlayU, int overlayV, int lightU, int lightV, float normalX, float normalY, float normalZ) {}

    /** A batch finished by end: its vertices. */
    public record RenderedBuffer(List<Vertex> vertices) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private double x, y, z;
    private int red, green, blue, alpha, overlayU, overlayV, lightU, lightV;
    private float u, v, normalX, normalY, normalZ;

    public BufferBuilder(int capacity) {
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        if (f_85824_) throw new IllegalStateException("Default colour is set");
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        overlayU = u;
        overlayV = v;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        lightU = u;
        lightV = v;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        normalX = x;
        normalY = y;
        normalZ = z;
        return this;
    }

    /** nextElement: steps over an element without writing it. */
    public void m_5751_() {
    }

    @Override
    public void m_5752_() {
        // Records the vertex however little was written, with unwritten attributes as 0.
        // Minecraft's endVertex throws unless every element was filled.
        vertices.add(new Vertex(x, y, z, red, green, blue, alpha, u, v, overlayU, overlayV, lightU, lightV, normalX, normalY, normalZ));
        x = y = z = 0;
        red = green = blue = alpha = overlayU = overlayV = lightU = lightV = 0;
        u = v = normalX = normalY = normalZ = 0;
    }

    /** begin: a new batch (the stand-in records every vertex alike, whatever the mode and format) */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        // Drops an unfinished batch, where Minecraft's begin throws.
        vertices.clear();
    }

    /** end: the batch written since begin, which leaves the builder */
    public RenderedBuffer m_231175_() {
        RenderedBuffer done = new RenderedBuffer(List.copyOf(vertices));
        vertices.clear();
        return done;
    }

    /** The vertices finished so far, in the order they were ended. */
    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }

    /** Empties the builder, as drawing its batch does. */
    public void clear() {
        vertices.clear();
    }
}
