/*
 * Writes one OBJ face directly to a vertex consumer, or returns false when the face is a subclass,
 * an alpha override is active, it has fewer than three vertices, or its texture coordinate or
 * normal arrays are shorter than its vertex array. For each vertex it passes the position with the
 * pose, the colour components, a uv shifted by offset, a fixed overlay, the light and a
 * renormalized normal.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import com.mojang.blaze3d.vertex.VertexConsumer;

import mods.flammpfeil.slashblade.client.renderer.model.obj.Face;
import mods.flammpfeil.slashblade.client.renderer.model.obj.TextureCoordinate;
import mods.flammpfeil.slashblade.client.renderer.model.obj.Vertex;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ObjFaceEmitter {
    private final Matrix3f normalMatrix = new Matrix3f();
    private final Vector3f normal = new Vector3f();
    private boolean rendering;

    public boolean render(Face face, VertexConsumer consumer, float offset, Matrix4f pose, int light, int color) {
        if (rendering || face.getClass() != Face.class || Face.alphaOverride != Face.alphaNoOverride
                || face.vertices == null || face.vertices.length < 3
                || (face.textureCoordinates != null && face.textureCoordinates.length != 0
                && face.textureCoordinates.length < face.vertices.length)
                || (face.vertexNormals != null && face.vertexNormals.length < face.vertices.length)) return false;
        // rendering blocks re-entry and is cleared in the finally block.
        rendering = true;
        try {
            // The face normal is computed once and stored on the face for later calls.
            if (face.faceNormal == null) face.faceNormal = face.calculateFaceNormal();
            // Matrix3f.set takes the upper-left 3x3 of pose, which is used to turn the normals.
            normalMatrix.set(pose);
            TextureCoordinate[] textureCoords = face.textureCoordinates;
            Vector4f uv = Face.uvOperator;
            // The centre is the mean of all texture coordinates after u*x+z and v*y+w from
            // uvOperator, so it may include more entries than there are vertices.
            float centerU = 0f, centerV = 0f;
            if (textureCoords != null && textureCoords.length > 0) {
                for (TextureCoordinate coordinate : textureCoords) {
                    centerU += coordinate.u * uv.x() + uv.z();
                    centerV += coordinate.v * uv.y() + uv.w();
                }
                centerU /= textureCoords.length; centerV /= textureCoords.length;
            }
            int red = color >> 16 & 255, green = color >> 8 & 255, blue = color & 255, alpha = color >>> 24;
            for (int index = 0; index < face.vertices.length; index++) {
                Vertex vertex = face.vertices[index];
                consumer.m_252986_(pose, vertex.x, vertex.y, vertex.z);
                consumer.m_6122_(red, green, blue, alpha);
                if (textureCoords == null || textureCoords.length <= 0) consumer.m_7421_(0f, 0f);
                else {
                    float u = textureCoords[index].u * uv.x() + uv.z();
                    float v = textureCoords[index].v * uv.y() + uv.w();
                    // Each uv moves toward the centre by offset: with u at 0 and 1, a centre of
                    // 0.5 and an offset of 0.01, u becomes 0.01 and 0.99; a value equal to the
                    // centre gets +offset.
                    consumer.m_7421_(u + (u > centerU ? -offset : offset), v + (v > centerV ? -offset : offset));
                }
                consumer.m_86008_(OverlayTexture.f_118083_);
                consumer.m_85969_(light);
                // Per-vertex normals are used when present; otherwise every vertex uses the face
                // normal.
                Vertex localNormal = face.vertexNormals == null ? face.faceNormal : face.vertexNormals[index];
                normal.set(localNormal.x, localNormal.y, localNormal.z).mul(normalMatrix).normalize();
                consumer.m_5601_(normal.x, normal.y, normal.z);
                consumer.m_5752_();
            }
            if (ClientPerformanceOptions.diagnostics) RenderOptimizationCounters.objFaces++;
            return true;
        } finally { rendering = false; }
    }
}
