/*
 * Writes one rectangle as four coloured vertices, using the Matrix4f taken from graphics and a
 * consumer obtained from graphics for a fixed render type.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

public final class GuiQuadBatch {
    private GuiQuadBatch() {}

    public static void fill(GuiGraphics graphics, int left, int top, int right, int bottom, int color) {
        // After the swaps, left >= right and top >= bottom, so the corner order is the same
        // whichever way the arguments were given.
        if (left < right) { int swap = left; left = right; right = swap; }
        if (top < bottom) { int swap = top; top = bottom; bottom = swap; }
        if (ClientPerformanceOptions.diagnostics) RenderOptimizationCounters.backgroundSlices++;
        Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();
        VertexConsumer consumer = graphics.m_280091_().m_6299_(RenderType.m_285907_());
        // Colour is ARGB: 0x80FF0000 gives red 1.0, green and blue 0 and alpha 128/255, and >>>
        // keeps alpha non-negative.
        float red = (color >> 16 & 255) / 255f, green = (color >> 8 & 255) / 255f;
        float blue = (color & 255) / 255f, alpha = (color >>> 24) / 255f;
        consumer.m_252986_(pose, left, top, 0f).m_85950_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(pose, left, bottom, 0f).m_85950_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(pose, right, bottom, 0f).m_85950_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(pose, right, top, 0f).m_85950_(red, green, blue, alpha).m_5752_();
    }
}
