// Stand-in for Minecraft's GuiGraphics: only what slashblade_sendims calls (not the real class).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** The stand-in window's GUI scale. */
    private static final int GUI_SCALE = 2;

    /** A line of text drawn at a place on the screen (the stand-in font has no glyphs to draw). */
    public record Text(String text, float x, float y, int color) {
    }

    private final PoseStack pose = new PoseStack();
    private final List<Text> texts = new ArrayList<>();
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

    /** guiWidth: the window's width in GUI pixels */
    public int m_280182_() {
        // The GUI scale is fixed at 2 here; the real window's scale follows the option and window
        // size.
        return Minecraft.m_91087_().m_91385_().f_83915_ / GUI_SCALE;
    }

    /** guiHeight: the window's height in GUI pixels */
    public int m_280206_() {
        return Minecraft.m_91087_().m_91385_().f_83916_ / GUI_SCALE;
    }

    /** blit: a part of the texture, from (u, v) in texels of a texture so large, drawn at once at (x, y) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth,
            int textureHeight) {
        RenderSystem.setShaderTexture(0, texture);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        float u0 = u / textureWidth, u1 = (u + width) / textureWidth, v0 = v / textureHeight, v1 = (v + height) / textureHeight;
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        builder.m_252986_(matrix, x, y, 0f).m_7421_(u0, v0).m_5752_();
        builder.m_252986_(matrix, x, y + height, 0f).m_7421_(u0, v1).m_5752_();
        builder.m_252986_(matrix, x + width, y + height, 0f).m_7421_(u1, v1).m_5752_();
        builder.m_252986_(matrix, x + width, y, 0f).m_7421_(u1, v0).m_5752_();
        BufferUploader.m_231202_(builder.m_231175_());
    }

    /** drawString: returns the x after the text */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector4f at = pose.m_85850_().m_252922_().transform(new Vector4f(x, y, 0f, 1f));
        // Only the stub records this, at the place after the pose transform, for texts().
        texts.add(new Text(text, at.x(), at.y(), color));
        int end = font.drawInBatch(text, x, y, color, shadow, pose.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0,
                0xF000F0);
        m_280262_();
        return end;
    }

    /** The text drawn so far. */
    public List<Text> texts() {
        return List.copyOf(texts);
    }

    /** flush: draws what was batched so far. */
    public void m_280262_() {
        bufferSource.m_109911_();
    }
}
