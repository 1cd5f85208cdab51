/*
 * Tests ObjFaceEmitter.render on a unit right triangle built from SlashBlade Face data. With a
 * plain Face and no alpha override, it must write three vertices. Each vertex's position goes
 * through the pose, its colour and light are split out of packed ints, its UVs move inward by the
 * offset, and its normal is the turned face normal. An anonymous Face subclass, or a set
 * Face.alphaOverride, makes it return false with nothing written.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import mods.flammpfeil.slashblade.client.renderer.model.obj.Face;
import mods.flammpfeil.slashblade.client.renderer.model.obj.TextureCoordinate;
import mods.flammpfeil.slashblade.client.renderer.model.obj.Vertex;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class ObjFaceEmitterTest {
    private static Face triangle(Face face) {
        face.vertices = new Vertex[]{new Vertex(0, 0, 0), new Vertex(1, 0, 0), new Vertex(0, 1, 0)};
        face.textureCoordinates = new TextureCoordinate[]{new TextureCoordinate(0, 0, 0), new TextureCoordinate(1, 0, 0),
                new TextureCoordinate(0, 1, 0)};
        return face;
    }

    @Test
    void writesEachCornerWithPoseColourInsetUvLightAndNormal() {
        BufferBuilder out = new BufferBuilder(256);
        // A turn by pi about z maps (x, y) to (-x, -y) before the translation, so corner (1, 0, 0)
        // lands at (0, 2, 3) and corner (0, 1, 0) lands at (1, 1, 3).
        Matrix4f pose = new Matrix4f().translation(1, 2, 3).rotateZ((float) Math.PI);
        // With UV offset 0.01, the colour 0x80FF2000 must come out as alpha 128, red 255, green 32
        // and blue 0. The light 0x00F000A0 must come out as 0xA0 and 0xF0.
        assertTrue(new ObjFaceEmitter().render(triangle(new Face()), out, 0.01F, pose, 0x00F000A0, 0x80FF2000));

        List<BufferBuilder.Vertex> vertices = out.vertices();
        assertEquals(3, vertices.size());
        float[][] positions = {{1, 2, 3}, {0, 2, 3}, {1, 1, 3}};
        // Each UV moves by the offset towards the centre (1/3, 1/3) of the face's UVs.
        float[][] uvs = {{0.01F, 0.01F}, {0.99F, 0.01F}, {0.01F, 0.99F}};
        for (int i = 0; i < 3; i++) {
            BufferBuilder.Vertex vertex = vertices.get(i);
            assertEquals(positions[i][0], vertex.x(), 1e-5);
            assertEquals(positions[i][1], vertex.y(), 1e-5);
            assertEquals(positions[i][2], vertex.z(), 1e-5);
            assertEquals(List.of(255, 32, 0, 128, 0, 10, 0xA0, 0xF0), List.of(vertex.red(), vertex.green(), vertex.blue(), vertex.alpha(),
                    vertex.overlayU(), vertex.overlayV(), vertex.lightU(), vertex.lightV()));
            assertEquals(uvs[i][0], vertex.u(), 1e-6);
            assertEquals(uvs[i][1], vertex.v(), 1e-6);
            // The face normal +z stays +z under a turn about z.
            assertEquals(0, vertex.normalX(), 1e-6);
            assertEquals(0, vertex.normalY(), 1e-6);
            assertEquals(1, vertex.normalZ(), 1e-6);
        }
    }

    @Test
    void leavesSubclassesAndAlphaOverridesToFace() {
        BufferBuilder out = new BufferBuilder(256);
        ObjFaceEmitter emitter = new ObjFaceEmitter();
        // A Face given by an anonymous subclass is declined, even with a zero offset and an
        // identity pose.
        assertFalse(emitter.render(triangle(new Face() {}), out, 0, new Matrix4f(), 0, -1));
        // alphaOverride is static, so finally restores alphaNoOverride to keep the setting from
        // reaching other tests.
        Face.alphaOverride = 0x40;
        try {
            assertFalse(emitter.render(triangle(new Face()), out, 0, new Matrix4f(), 0, -1));
        } finally {
            Face.alphaOverride = Face.alphaNoOverride;
        }
        // Neither declined call may have written a vertex.
        assertEquals(0, out.vertices().size());
    }
}
