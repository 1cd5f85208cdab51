/*
 * Writes a plain CCModel's vertices straight into the target vertex consumer instead of calling
 * model.render, when the draconicModelGeometry option is on. render asks emit to try. emit checks
 * the operations, the model, the consumer chain and the vertex format, and returns false to hand
 * the whole draw back to model.render for anything it cannot reproduce. layout turns the format
 * into a code list that drives one write per element for each vertex. The reflective getters are
 * built once at class load, and one that fails stays null and turns off the path that needs it.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import codechicken.lib.colour.ColourRGBA;
import codechicken.lib.render.CCModel;
import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.buffer.DelegatingVertexConsumer;
import codechicken.lib.render.buffer.ISpriteAwareVertexConsumer;
import codechicken.lib.render.buffer.TransformingVertexConsumer;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.render.pipeline.attribute.ColourAttribute;
import codechicken.lib.vec.Matrix4;
import codechicken.lib.vec.Vector3;
import codechicken.lib.vec.Vertex5;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultedVertexConsumer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormatElement;
import com.mojang.logging.LogUtils;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.slf4j.Logger;

public final class CCModelGeometry {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Per-element codes produced by layout; a SKIP element gets no write.
     */
    private static final byte SKIP = 0;
    private static final byte POS = 1;
    private static final byte TEX = 2;
    private static final byte OVERLAY = 3;
    private static final byte LIGHTMAP = 4;
    private static final byte COL = 5;
    private static final byte NRM = 6;

    /**
     * Looked up by its runtime field name; the other two use their declared names.
     */
    private static final MethodHandle DEFAULT_COLOR_SET =
            getter(DefaultedVertexConsumer.class, "f_85824_", true);
    private static final MethodHandle TRANSFORM =
            getter(TransformingVertexConsumer.class, "transform", false);
    private static final MethodHandle DELEGATE =
            getter(DelegatingVertexConsumer.class, "delegate", false);

    private CCModelGeometry() {}

    /**
     * Any reflective or runtime failure is logged and gives null, so class initialisation still
     * succeeds.
     */
    private static MethodHandle getter(Class<?> owner, String name, boolean srgName) {
        try {
            Field field = srgName
                    ? ObfuscationReflectionHelper.findField(owner, name)
                    : owner.getDeclaredField(name);
            field.setAccessible(true);
            return MethodHandles.lookup().unreflectGetter(field);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.warn("Cannot read {}.{}; Draconic meshes on that path keep CCL rendering",
                    owner.getName(), name, e);
            return null;
        }
    }

    /**
     * Unchecked throwables pass through unchanged, and checked ones are wrapped in
     * IllegalStateException.
     */
    private static Object read(MethodHandle getter, Object target) {
        try {
            return getter.invoke(target);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    public static void render(CCModel model, CCRenderState state, IVertexOperation[] operations) {
        if (!ClientPerformanceOptions.draconicModelGeometry
                || !emit(model, state, operations)) {
            model.render(state, operations);
        }
    }

    private static boolean emit(CCModel model, CCRenderState state, IVertexOperation[] operations) {
        Matrix4 inner = null;
        // Only an empty operation list, or one operation whose class is exactly Matrix4 and not a
        // subclass, is accepted; anything else falls back.
        if (operations.length == 1 && operations[0] != null
                && operations[0].getClass() == Matrix4.class) {
            inner = (Matrix4) operations[0];
        } else if (operations.length != 0) {
            return false;
        }

        Vertex5[] vertices = model.verts;
        VertexConsumer output = state.r;
        // The exact-class check sends every CCModel subclass to the fallback.
        if (model.getClass() != CCModel.class || vertices == null || output == null || state.fmt == null) {
            return false;
        }
        // A usage that layout does not know returns null, which also falls back.
        byte[] layout = layout(state.fmt.m_86023_());
        if (layout == null) return false;

        VertexConsumer terminal = output;
        Matrix4 outer = null;
        // Unwraps a single transforming layer. Its matrix is applied here as the outer transform,
        // and vertices go to its delegate, which must not be sprite-aware.
        if (output.getClass() == TransformingVertexConsumer.class) {
            if (TRANSFORM == null || DELEGATE == null) return false;
            Object transform = read(TRANSFORM, output);
            Object delegate = read(DELEGATE, output);
            if (transform == null || transform.getClass() != Matrix4.class
                    || !(delegate instanceof VertexConsumer next)
                    || next instanceof ISpriteAwareVertexConsumer) return false;
            outer = (Matrix4) transform;
            terminal = next;
        } else if (output instanceof ISpriteAwareVertexConsumer) {
            return false;
        }

        boolean defaultColor = false;
        if (terminal instanceof BufferBuilder) {
            if (DEFAULT_COLOR_SET == null) return false;
            // When the builder reports a default colour set, COL elements call m_5751_ instead of
            // writing the state's colour.
            defaultColor = (boolean) read(DEFAULT_COLOR_SET, terminal);
        }

        // The pipeline is set up only to learn which attributes are active. Every false return,
        // including the next one, comes before the first vertex write, so the fallback never draws
        // a vertex twice.
        state.setPipeline(model, 0, vertices.length, operations);
        // These attributes compute per-vertex values that the loop below does not produce.
        if (state.lightingAttrib.active || state.sideAttrib.active
                || state.lightCoordAttrib.active) return false;

        boolean hasNormal = state.normalAttrib.active;
        boolean hasColor = state.colourAttrib.active;
        Vector3[] normals = hasNormal ? model.normals() : null;
        // Normal or colour arrays shorter than the vertex array fall back. An active colour
        // attribute with no colour array uses the base colour for every vertex.
        if (hasNormal && (normals == null || normals.length < vertices.length)) return false;
        int[] colors = hasColor ? model.getAttribute(ColourAttribute.attributeKey) : null;
        if (colors != null && colors.length < vertices.length) return false;

        int base = state.baseColour;
        int alpha = state.alphaOverride;
        int overlay = state.overlay;
        int light = state.brightness;
        int colour = state.colour;
        Vector3 pos = new Vector3();
        Vector3 normal = new Vector3();
        Vector3 transformed = new Vector3();

        for (int vertex = 0; vertex < vertices.length; ++vertex) {
            Vertex5 source = vertices[vertex];
            pos.set(source.vec);
            if (hasNormal) normal.set(normals[vertex]);
            if (inner != null) {
                inner.apply(pos);
                if (hasNormal) inner.applyN(normal);
            }
            if (hasColor) {
                colour = colors != null ? ColourRGBA.multiply(base, colors[vertex]) : base;
            }

            // One write per element in format order. For example, POSITION, COLOR, UV0, UV2,
            // NORMAL gives POS, COL, TEX, LIGHTMAP, NRM.
            for (byte field : layout) {
                switch (field) {
                    case SKIP -> {}
                    case POS -> {
                        // pos is reset from the source vertex at the start of each pass, so
                        // applying outer in place does not build up across vertices.
                        if (outer != null) outer.apply(pos);
                        terminal.m_5483_(pos.x, pos.y, pos.z);
                    }
                    case TEX -> terminal.m_7421_((float) source.uv.u, (float) source.uv.v);
                    case OVERLAY -> terminal.m_86008_(overlay);
                    case LIGHTMAP -> terminal.m_85969_(light);
                    case COL -> {
                        if (defaultColor) ((BufferBuilder) terminal).m_5751_();
                        else terminal.m_6122_(colour >>> 24, (colour >> 16) & 255,
                                (colour >> 8) & 255, alpha >= 0 ? alpha : colour & 255);
                    }
                    case NRM -> {
                        if (outer != null) {
                            // The outer matrix is applied to a float copy, leaving normal as the
                            // operation matrix produced it.
                            transformed.set((float) normal.x, (float) normal.y, (float) normal.z);
                            outer.applyN(transformed);
                            terminal.m_5601_((float) transformed.x, (float) transformed.y, (float) transformed.z);
                        } else {
                            terminal.m_5601_((float) normal.x, (float) normal.y, (float) normal.z);
                        }
                    }
                }
            }
            terminal.m_5752_();
        }
        // Leaves the state at the end of a finished run: the index is set past the last vertex and
        // the colour to the last one used.
        state.vertexIndex = vertices.length;
        state.colour = colour;
        return true;
    }

    private static byte[] layout(List<VertexFormatElement> elements) {
        byte[] layout = new byte[elements.size()];
        for (int element = 0; element < layout.length; ++element) {
            VertexFormatElement source = elements.get(element);
            switch (source.m_86048_()) {
                case POSITION -> layout[element] = POS;
                case COLOR -> layout[element] = COL;
                case UV -> {
                    int index = source.m_86049_();
                    // UV index 0 maps to TEX, 1 to OVERLAY and 2 to LIGHTMAP; any other index is
                    // skipped.
                    layout[element] = index == 0 ? TEX : index == 1 ? OVERLAY
                            : index == 2 ? LIGHTMAP : SKIP;
                }
                case NORMAL -> layout[element] = NRM;
                case PADDING -> layout[element] = SKIP;
                // Any other usage makes the whole format unsupported.
                default -> { return null; }
            }
        }
        return layout;
    }
}
