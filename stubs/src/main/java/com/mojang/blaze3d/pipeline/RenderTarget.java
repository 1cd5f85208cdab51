// Stand-in for Minecraft's RenderTarget: a framebuffer with a colour texture, made and bound through LWJGL (not the real class).
package com.mojang.blaze3d.pipeline;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

import com.mojang.blaze3d.platform.GlStateManager;

public abstract class RenderTarget {
    /** width */
    public int f_83915_;
    /** height */
    public int f_83916_;
    /** frameBufferId */
    public int f_83920_ = -1;
    protected int colorTextureId = -1;
    private final float[] clearColor = {1.0F, 1.0F, 1.0F, 0.0F};

    /** resize: the buffers are made anew at the size, then cleared */
    public void m_83941_(int width, int height, boolean onOsx) {
        m_83930_();
        f_83915_ = width;
        f_83916_ = height;
        colorTextureId = GlStateManager._genTexture();
        GlStateManager._bindTexture(colorTextureId);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        f_83920_ = GL30.glGenFramebuffers();
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorTextureId, 0);
        m_83936_(GL11.GL_NEAREST);
        m_83954_(onOsx);
    }

    /** destroyBuffers */
    public void m_83930_() {
        if (colorTextureId >= 0) GL11.glDeleteTextures(colorTextureId);
        if (f_83920_ > 0) GL30.glDeleteFramebuffers(f_83920_);
        colorTextureId = -1;
        f_83920_ = -1;
    }

    /** setFilterMode: how the colour texture is sampled when scaled */
    public void m_83936_(int mode) {
        GlStateManager._bindTexture(colorTextureId);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, mode);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, mode);
        GlStateManager._bindTexture(0);
    }

    /** setClearColor */
    public void m_83931_(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    /** clear: fills the colour with the clear colour */
    public void m_83954_(boolean onOsx) {
        // Leaves this framebuffer bound and clears colour only. Minecraft's clear also clears
        // depth when the target has a depth buffer, then unbinds.
        m_83947_(true);
        GL11.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
    }

    /** bindWrite: later drawing goes into this framebuffer */
    public void m_83947_(boolean setViewport) {
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_);
        if (setViewport) GL11.glViewport(0, 0, f_83915_, f_83916_);
    }

    /** getColorTextureId */
    public int m_83975_() {
        return colorTextureId;
    }
}
