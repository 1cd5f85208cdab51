// Stand-in for Minecraft's VertexBuffer: a batch kept for drawing again each frame (not the real class).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.ShaderInstance;

public class VertexBuffer {
    public enum Usage { STATIC }

    private BufferBuilder.RenderedBuffer uploaded;

    public VertexBuffer(Usage usage) {
    }

    /** bind */
    public void m_85921_() {
    }

    /** unbind */
    public static void m_85931_() {
    }

    /** upload: the batch is kept in place of the last one */
    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        uploaded = buffer;
    }

    /** drawWithShader: draws the kept batch */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        // The matrices and shader are ignored, where Minecraft's version draws with them.
        if (uploaded != null) BufferUploader.m_231202_(uploaded);
    }
}
