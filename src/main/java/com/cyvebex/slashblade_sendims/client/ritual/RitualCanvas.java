package com.cyvebex.slashblade_sendims.client.ritual;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.cyvebex.slashblade_sendims.SenDims;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

/**
 * A persistent {@link TextureTarget} backed shader canvas registered with the texture
 * manager, so world render types can sample it as an ordinary texture.
 */
final class RitualCanvas {
    final ResourceLocation location;
    final RenderType glow;
    private final boolean wrapU;
    private TextureTarget target;
    private int width;
    private int height;

    RitualCanvas(String name, int width, int height, boolean wrapU) {
        this.location = SenDims.prefix("dynamic/ritual/" + name);
        this.wrapU = wrapU;
        this.width = width;
        this.height = height;
        // Registering with the texture manager lets render types bind this location; the texture
        // id stays 0 until the first bake creates the target.
        Minecraft.m_91087_().m_91097_().m_118495_(location, new CanvasTexture(this));
        this.glow = RitualMaterials.glow(location);
    }

    int textureId() {
        return target == null ? 0 : target.m_83975_();
    }

    /** Drops the current target so the next bake recreates it at the new size. */
    void resize(int width, int height) {
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        // Resizing only frees the GL target; create() runs lazily on the next bake with the stored
        // size.
        destroy();
    }

    /** Renders one fullscreen triangle with the given canvas shader. */
    void bake(ShaderInstance shader) {
        RenderSystem.assertOnRenderThread();
        if (target == null) {
            create();
        }
        // Binding the canvas also sets the viewport to its size; restoreMainTarget must be called
        // afterwards to draw to the screen again.
        target.m_83947_(true);
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(() -> shader);

        // One oversized triangle covers the whole viewport.
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85814_);
        // Corners at (-1,-1), (3,-1) and (-1,3) give a triangle whose clip-space square from -1 to
        // 1 is fully inside, so no seam appears along a diagonal.
        builder.m_5483_(-1.0D, -1.0D, 0.0D).m_5752_();
        builder.m_5483_(3.0D, -1.0D, 0.0D).m_5752_();
        builder.m_5483_(-1.0D, 3.0D, 0.0D).m_5752_();
        BufferUploader.m_231202_(builder.m_231175_());

        // Regenerate the mip chain from the freshly drawn content.
        GlStateManager._bindTexture(target.m_83975_());
        // Without regenerating, the lower mip levels keep the previous bake and distant surfaces
        // show stale content.
        GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
        GlStateManager._bindTexture(0);
    }

    private void create() {
        // Colour-only target, cleared to transparent, with trilinear mipmapped sampling.
        target = new TextureTarget(width, height, false, Minecraft.f_91002_);
        target.m_83931_(0.0F, 0.0F, 0.0F, 0.0F);
        target.m_83954_(Minecraft.f_91002_);
        GlStateManager._bindTexture(target.m_83975_());
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
                GL11.GL_LINEAR_MIPMAP_LINEAR);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        // Mip levels are limited to 0 through 4, matching the trilinear minification filter set
        // above.
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, 4);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S,
                wrapU ? GL11.GL_REPEAT : GL12.GL_CLAMP_TO_EDGE);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        // An initial mip chain keeps the texture complete for mipmapped sampling before the first
        // bake.
        GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
        GlStateManager._bindTexture(0);
    }

    void destroy() {
        if (target != null) {
            // After this the texture manager entry reports id 0 until a new target is created.
            target.m_83930_();
            target = null;
        }
    }

    static void restoreMainTarget() {
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        main.m_83947_(true);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
    }

    private static final class CanvasTexture extends AbstractTexture {
        private final RitualCanvas canvas;

        CanvasTexture(RitualCanvas canvas) {
            this.canvas = canvas;
        }

        @Override
        public void m_6704_(ResourceManager manager) {
            // The TextureTarget owns the storage; nothing to load from a resource.
        }

        @Override
        public int m_117963_() {
            return canvas.textureId();
        }

        @Override
        public void m_117960_(boolean blur, boolean mipmap) {
            // Filtering is fixed at creation.
        }

        @Override
        public void m_117964_() {
            // The canvas owns the GL texture; see destroy().
        }
    }
}
