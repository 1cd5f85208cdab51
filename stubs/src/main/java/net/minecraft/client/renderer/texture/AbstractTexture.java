// Stand-in for Minecraft's AbstractTexture: a texture with its GL id (not the real class).
package net.minecraft.client.renderer.texture;

import java.io.IOException;

import org.lwjgl.opengl.GL11;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture {
    /** id */
    protected int f_117950_ = -1;

    /** load: reads the texture's data */
    public abstract void m_6704_(ResourceManager resourceManager) throws IOException;

    /** getId: the GL texture, made when first asked for */
    public int m_117963_() {
        if (f_117950_ == -1) f_117950_ = GlStateManager._genTexture();
        return f_117950_;
    }

    /** releaseId: the GL texture is deleted */
    public void m_117964_() {
        if (f_117950_ != -1) GL11.glDeleteTextures(f_117950_);
        f_117950_ = -1;
    }

    /** setFilter: linear sampling when blurred, mipmapped when asked */
    public void m_117960_(boolean blur, boolean mipmap) {
        GlStateManager._bindTexture(m_117963_());
        int min = blur ? (mipmap ? GL11.GL_LINEAR_MIPMAP_LINEAR : GL11.GL_LINEAR) : (mipmap ? GL11.GL_NEAREST_MIPMAP_LINEAR : GL11.GL_NEAREST);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, min);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, blur ? GL11.GL_LINEAR : GL11.GL_NEAREST);
    }
}
