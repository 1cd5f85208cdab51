// Stand-in for Minecraft's BufferUploader: draws finished batches (not the real class).
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /** drawWithShader: draws the batch with RenderSystem's shader; the stand-in keeps no picture. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
