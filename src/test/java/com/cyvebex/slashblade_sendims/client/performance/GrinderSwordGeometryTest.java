/*
 * Compares GrinderSwordGeometry's own vertex writing with CodeChicken Lib's model.render pipeline
 * on a small eight-vertex blade. For a rotation, the animated path must write the same vertices as
 * the pipeline. The idle path must give the same eight vertices on two runs with equal arguments.
 * Cases it does not take, a tinted render state or other idle arguments, must return false and
 * write nothing, so the pipeline still handles them. Every buffer gets a fresh render state from
 * state(), so both sides of a comparison start from identical settings.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import codechicken.lib.render.CCModel;
import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.buffer.TransformingVertexConsumer;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.vec.Rotation;
import codechicken.lib.vec.Translation;
import codechicken.lib.vec.Vector3;
import codechicken.lib.vec.Vertex5;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import net.minecraft.client.renderer.texture.OverlayTexture;
import org.junit.jupiter.api.Test;

class GrinderSwordGeometryTest {
    /**
     * CCModel.quadModel(8) holds two quads of four vertices each; computeNormals fills in the
     * normals from the positions.
     */
    private static CCModel blade() {
        CCModel model = CCModel.quadModel(8);
        model.verts[0] = new Vertex5(0, 0, 0, 0, 0);
        model.verts[1] = new Vertex5(0.1, 0, 0, 1, 0);
        model.verts[2] = new Vertex5(0.1, 0.8, 0, 1, 1);
        model.verts[3] = new Vertex5(0, 0.8, 0, 0, 1);
        model.verts[4] = new Vertex5(0, 0, 0, 0, 0);
        model.verts[5] = new Vertex5(0, 0.8, 0.02, 0, 1);
        model.verts[6] = new Vertex5(0.1, 0.8, 0.02, 1, 1);
        model.verts[7] = new Vertex5(0.1, 0, 0.02, 1, 0);
        return model.computeNormals();
    }

    /**
     * A new CCRenderState is built on each call so one run's settings never carry into another.
     * The brightness and overlay constants are shared by both sides of each comparison, and out is
     * wrapped in a TransformingVertexConsumer with a (0.5, 1, 0.5) Translation.
     */
    private static CCRenderState state(BufferBuilder out) {
        CCRenderState state = new CCRenderState();
        state.fmt = DefaultVertexFormat.f_85812_;
        state.overlay = OverlayTexture.f_118083_;
        state.brightness = 0x00F000F0;
        state.r = new TransformingVertexConsumer(out, new Translation(0.5, 1, 0.5));
        return state;
    }

    @Test
    void writesTheSameVerticesAsTheCclPipeline() {
        CCModel model = blade();
        // A 0.7 radian turn about the y axis, centred by at() on (0.5, 0, 0.5).
        IVertexOperation[] spin = {new Rotation(0.7, 0, 1, 0).at(new Vector3(0.5, 0, 0.5))};
        BufferBuilder direct = new BufferBuilder(256), pipeline = new BufferBuilder(256);
        GrinderSwordGeometry geometry = new GrinderSwordGeometry();
        // animated must accept this untinted state and write into direct; the reference vertices
        // come from model.render with the same operation array.
        assertTrue(geometry.animated(model, state(direct), spin));
        model.render(state(pipeline), spin);
        assertSameVertices(pipeline.vertices(), direct.vertices());

        BufferBuilder idle = new BufferBuilder(256), again = new BufferBuilder(256);
        // Two idle calls with the arguments 2, -0.34 and 1.2 must both be accepted and write
        // identical output of eight vertices.
        assertTrue(geometry.idle(model, state(idle), 2, -0.34, 1.2));
        assertTrue(geometry.idle(model, state(again), 2, -0.34, 1.2));
        assertEquals(8, idle.vertices().size());
        assertSameVertices(idle.vertices(), again.vertices());
    }

    @Test
    void leavesTintedOrUnknownPosesToTheCclPipeline() {
        CCModel model = blade();
        BufferBuilder out = new BufferBuilder(256);
        GrinderSwordGeometry geometry = new GrinderSwordGeometry();
        CCRenderState tinted = state(out);
        tinted.baseColour = 0xFF8080FF;
        // Setting baseColour away from its default makes animated decline, even for a plain
        // translation.
        assertFalse(geometry.animated(model, tinted, new IVertexOperation[]{new Translation(1, 0, 0)}));
        // idle declines both of these argument sets; the final size check confirms that no
        // declining call wrote a vertex.
        assertFalse(geometry.idle(model, state(out), 1, 0.2, 0));
        assertFalse(geometry.idle(model, state(out), 4, 0.34, 0));
        assertEquals(0, out.vertices().size());
    }

    /**
     * Positions and UVs must agree within 1e-6 and normals within 1e-5, while colour, overlay and
     * light are compared as exact int lists.
     */
    static void assertSameVertices(List<BufferBuilder.Vertex> expected, List<BufferBuilder.Vertex> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            BufferBuilder.Vertex want = expected.get(i), got = actual.get(i);
            assertEquals(want.x(), got.x(), 1e-6);
            assertEquals(want.y(), got.y(), 1e-6);
            assertEquals(want.z(), got.z(), 1e-6);
            assertEquals(List.of(want.red(), want.green(), want.blue(), want.alpha(), want.overlayU(), want.overlayV(), want.lightU(), want.lightV()),
                    List.of(got.red(), got.green(), got.blue(), got.alpha(), got.overlayU(), got.overlayV(), got.lightU(), got.lightV()));
            assertEquals(want.u(), got.u(), 1e-6);
            assertEquals(want.v(), got.v(), 1e-6);
            assertEquals(want.normalX(), got.normalX(), 1e-5);
            assertEquals(want.normalY(), got.normalY(), 1e-5);
            assertEquals(want.normalZ(), got.normalZ(), 1e-5);
        }
    }
}
