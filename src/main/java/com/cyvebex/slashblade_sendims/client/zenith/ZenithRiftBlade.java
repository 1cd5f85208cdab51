/*
 * Bakes the Zenith Rift blade's glow into a 128×4096 offscreen texture and substitutes it for the
 * blade atlas. luminous registers the canvas texture on first request and records the time of each
 * use. bake runs at the start of each render tick, drawing one shader-filled triangle into the
 * target while the canvas has been used within the last three seconds. With animation off it bakes
 * once at a fixed time. A runtime failure stops baking until shadersReloaded clears the flags.
 */
package com.cyvebex.slashblade_sendims.client.zenith;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.config.SenDimsConfig;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class ZenithRiftBlade {
    public static final ResourceLocation ATLAS =
            SenDims.prefix("model/zenith_final/zenith_final.png");
    public static final ResourceLocation CANVAS =
            SenDims.prefix("dynamic/zenith_rift/blade");

    private static final int WIDTH = 128;
    private static final int HEIGHT = 4096;
    /**
     * Baking continues only while luminous was called within this many milliseconds.
     */
    private static final long IDLE_MS = 3000L;
    /** When motion is off the glow is baked once, at a fixed instant. */
    private static final float STILL_TIME = 12.0f;

    /**
     * Created lazily by the first bake, so it stays null until a bake reaches create().
     */
    private static TextureTarget target;
    private static boolean registered;
    private static boolean failed;
    private static boolean stillBaked;
    /**
     * Halving Long.MIN_VALUE keeps now − lastUse from overflowing before any use: with
     * Long.MIN_VALUE, 1000 − MIN wraps negative and would pass the idle check, whereas MIN/2 gives
     * about 4.6e18, which is far above IDLE_MS.
     */
    private static long lastUse = Long.MIN_VALUE / 2;

    private ZenithRiftBlade() {}

    /** Swaps the blade atlas for the baked canvas; any other texture is returned unchanged. */
    public static ResourceLocation luminous(ResourceLocation texture) {
        if (!ATLAS.equals(texture)) return texture;
        lastUse = Util.m_137550_();
        if (!registered) {
            // Set before registering, so the texture is registered only once even if registration
            // throws.
            registered = true;
            Minecraft.m_91087_().m_91097_().m_118495_(CANVAS, new CanvasTexture());
        }
        return CANVAS;
    }

    @SubscribeEvent
    public static void bake(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START || !registered || failed) return;
        if (Util.m_137550_() - lastUse > IDLE_MS) return; // canvas not used recently: skip baking
        ShaderInstance shader = ZenithRiftShaders.blade;
        if (shader == null) return;
        boolean animated = SenDimsConfig.ZENITH_BLADE_ANIMATION.get();
        // In still mode one successful bake is enough; later ticks return here.
        if (!animated && stillBaked) return;
        try {
            if (target == null) create();
            // Wrapping every hour keeps float seconds small and precise, e.g. 7,205,500 ms %
            // 3,600,000 = 5,500 ms, giving 5.5 seconds.
            float time = animated
                    ? (Util.m_137550_() % 3_600_000L) / 1000.0f
                    : STILL_TIME;
            shader.m_173356_("Time").m_5985_(time);

            target.m_83947_(true);
            // Blending and depth are off so the shader output replaces the canvas pixels outright;
            // the finally block turns depth back on.
            RenderSystem.disableBlend();
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.setShader(() -> shader);

            BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
            buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85814_);
            // The corners (−1,−1), (3,−1) and (−1,3) form one triangle that covers the whole
            // clip-space square from −1 to 1.
            buffer.m_5483_(-1.0, -1.0, 0.0).m_5752_();
            buffer.m_5483_( 3.0, -1.0, 0.0).m_5752_();
            buffer.m_5483_(-1.0,  3.0, 0.0).m_5752_();
            BufferUploader.m_231202_(buffer.m_231175_());

            // Mips are rebuilt after every bake.
            GlStateManager._bindTexture(target.m_83975_());
            GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
            GlStateManager._bindTexture(0);
            // An animated bake sets this to false, so switching animation off later triggers one
            // fresh still bake.
            stillBaked = !animated;
        } catch (RuntimeException e) {
            // Stops every later bake until shadersReloaded clears it.
            failed = true;
            SenDims.LOGGER.warn("Zenith Rift blade canvas failed; its glow stays dark for this session", e);
        } finally {
            // Runs even after a failure, restoring the main render target and depth state that the
            // bake changed.
            Minecraft.m_91087_().m_91385_().m_83947_(true);
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
        }
    }

    /** Lets the canvas bake again, and retry after a failure, once shaders have reloaded. */
    static void shadersReloaded() {
        stillBaked = false;
        failed = false;
    }

    private static void create() {
        target = new TextureTarget(WIDTH, HEIGHT, false, Minecraft.f_91002_);
        target.m_83931_(0.0f, 0.0f, 0.0f, 0.0f);
        target.m_83954_(Minecraft.f_91002_);
        GlStateManager._bindTexture(target.m_83975_());
        // Trilinear filtering with mip levels 0–4; the glGenerateMipmap call below fills those
        // levels before the first bake.
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR_MIPMAP_LINEAR);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, 4);
        // Clamping keeps sampling at the strip's edges from wrapping to the opposite side.
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
        GlStateManager._bindTexture(0);
    }

    /**
     * Empty overrides mean the canvas loads nothing and ignores requested filter settings, so the
     * parameters set in create() stay in force.
     */
    private static final class CanvasTexture extends AbstractTexture {
        @Override
        public void m_6704_(ResourceManager resourceManager) {
        }

        @Override
        public int m_117963_() {
            // Reports 0 until create() has run, so the canvas can be bound before its first bake.
            return target == null ? 0 : target.m_83975_();
        }

        @Override
        public void m_117960_(boolean blur, boolean mipmap) {
        }

        @Override
        public void m_117964_() {
        }
    }
}
