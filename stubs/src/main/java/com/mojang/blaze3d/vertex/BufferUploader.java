// Stand-in for Minecraft's BufferUploader: draws finished batches (not the real class).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.RenderType;

public class BufferUploader {
    /**
     * One batch drawn: by a render type, or directly with RenderSystem's shader and the texture it has in unit 0.
     */
    public record Draw(@Nullable RenderType type, @Nullable Object texture, BufferBuilder.RenderedBuffer buffer) {
    }

    /** The stand-in's screen: the batches drawn since the host began the frame. */
    private static final List<Draw> DRAWN = new ArrayList<>();

    /** drawWithShader: draws the batch with RenderSystem's shader and textures */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        // Records only unit 0's texture, and nothing reaches GL. Minecraft's version draws at
        // once.
        DRAWN.add(new Draw(null, RenderSystem.getShaderTexture(0), buffer));
    }

    /** A render type's batch, drawn as the type sets its state up. */
    public static void draw(RenderType type, BufferBuilder.RenderedBuffer buffer) {
        DRAWN.add(new Draw(type, null, buffer));
    }

    /** What was drawn since the frame began, oldest first. */
    public static List<Draw> drawn() {
        return List.copyOf(DRAWN);
    }

    /** The host's part: a new frame starts on a cleared screen. */
    public static void clearFrame() {
        DRAWN.clear();
    }
}
