// Stand-in for Minecraft's GuiGraphics: only what slashblade_sendims calls (not the real class).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** bufferSource */
    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    /** fill: a rectangle of one ARGB colour, corners in any order, drawn at once. */
    public void m_280509_(int left, int top, int right, int bottom, int color) {
        if (left < right) { int swap = left; left = right; right = swap; }
        if (top < bottom) { int swap = top; top = bottom; bottom = swap; }
        Matrix4f matrix = pose.m_85850_().m_252922_();
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_285907_());
        int red = color >> 16 & 255, green = color >> 8 & 255, blue = color & 255, alpha = color >>> 24;
        consumer.m_252986_(matrix, left, top, 0f).m_6122_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(matrix, left, bottom, 0f).m_6122_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(matrix, right, bottom, 0f).m_6122_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(matrix, right, top, 0f).m_6122_(red, green, blue, alpha).m_5752_();
        m_280262_();
    }

    /** flush: draws what was batched so far. */
    public void m_280262_() {
        bufferSource.m_109911_();
    }
}
