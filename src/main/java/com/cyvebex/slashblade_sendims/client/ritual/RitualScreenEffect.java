/*
 * Drives the full-screen ritual post effect from shared static state. warp, arrive and ripple
 * record start times, tint and strengths, and captureCamera stores the matrices used to place the
 * ripple. Each frame render turns those start times into warp, flash and ripple strengths and ends
 * effects whose time has run out. draw then copies the main target's colour into a private texture
 * and redraws the screen through the ritual screen shader with one oversized triangle. Start
 * fields equal to -1 mean idle, and once a draw throws, nothing more is drawn for the session.
 */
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
import com.cyvebex.slashblade_sendims.config.SenDimsConfig;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Full-screen warp, flash and ripple effects for rituals.
 */
public final class RitualScreenEffect {
    /**
     * Durations in the ticks() unit. The warp's fade after the hold is a fixed 10 units, written
     * inline in render.
     */
    private static final double WARP_HOLD = 20.0D;
    private static final double FLASH_TICKS = 20.0D;
    private static final double RIPPLE_TICKS = 12.0D;

    /**
     * A negative start marks that effect as idle. render tests each start field with < 0 and sets
     * it back to -1 when the effect ends.
     */
    private static double warpStart = -1.0D;
    private static double warpDuration = 15.0D;
    /**
     * Sent to the shader as WarpMode. arrive sets it to 1 for a violent arrival or 0 otherwise,
     * but only when no warp is running.
     */
    private static int warpMode;
    private static double flashStart = -1.0D;
    private static double rippleStart = -1.0D;
    private static float rippleStrength;

    private static Vec3 ripplePos = Vec3.f_82478_;

    /**
     * RGB in 0..1, shared by warp, flash and ripple. Whichever entry point last set it wins.
     */
    private static final float[] TINT = {1.0F, 1.0F, 1.0F};

    /**
     * Reused scratch objects: captureCamera overwrites PROJECTION and VIEW, and render transforms
     * CLIP in place each frame instead of allocating.
     */
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static final Matrix4f VIEW = new Matrix4f();
    private static final Vector4f CLIP = new Vector4f();
    private static Vec3 camera = Vec3.f_82478_;

    /**
     * Created on the first draw and resized to follow the main target. failed latches true after a
     * draw exception and makes render clear and return every frame after.
     */
    private static TextureTarget copy;
    private static boolean failed;

    private RitualScreenEffect() {
    }

    /**
     * The clock reading divided by 50 is the time unit used by every start field and duration
     * here.
     */
    private static double ticks() {
        return Util.m_137550_() / 50.0D;
    }

    /**
     * Splits 0xRRGGBB into three 0..1 channels. For example, 0xFF8000 gives 1.0, about 0.502 and
     * 0.0.
     */
    private static void tint(int rgb) {
        TINT[0] = (rgb >> 16 & 0xFF) / 255.0F;
        TINT[1] = (rgb >> 8 & 0xFF) / 255.0F;
        TINT[2] = (rgb & 0xFF) / 255.0F;
    }

    /**
     * Starts the departure warp: the scene converges over {@code warpDuration}
     * ticks, holds, then fades unless an arrival flash takes over.
     */
    static void warp(int mode, int rgb, int warpDuration) {
        warpMode = mode;
        // A duration of at least 1 keeps the convergence division in render away from zero.
        RitualScreenEffect.warpDuration = Math.max(1, warpDuration);
        warpStart = ticks();
        // Cancels any running flash so render takes the warp branch again.
        flashStart = -1.0D;
        tint(rgb);
    }

    /**
     * Starts the arrival flash, also when no warp ran before it.
     */
    static void arrive(int rgb, boolean violent) {
        if (warpStart < 0.0D) {
            // no warp is running: take tint and mode from the arrival
            tint(rgb);
            warpMode = violent ? 1 : 0;
        }
        // While flashStart is set, render uses the flash branch, and that branch ends the warp
        // together with the flash after FLASH_TICKS.
        flashStart = ticks();
    }

    static void ripple(Vec3 at, float power, int rgb) {
        ripplePos = at;
        rippleStrength = power;
        rippleStart = ticks();
        // The ripple takes its colour only when no warp or flash is running, so it does not
        // recolour them.
        if (warpStart < 0.0D && flashStart < 0.0D) {
            tint(rgb);
        }
    }

    /** Stores the camera matrices and position used to project the ripple center. */
    static void captureCamera(Matrix4f projection, Matrix4f view, Vec3 projectedCamera) {
        // The matrices are copied by value, so the caller may reuse its own instances afterwards.
        PROJECTION.set(projection);
        VIEW.set(view);
        camera = projectedCamera;
    }

    private static void clear() {
        warpStart = -1.0D;
        flashStart = -1.0D;
        rippleStart = -1.0D;
    }

    public static void render(float partialTick) {
        // Skips all config and shader lookups when every effect is idle.
        if (warpStart < 0.0D && flashStart < 0.0D && rippleStart < 0.0D) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        ShaderInstance shader = RitualShaders.screen;
        // Clearing here, not just returning, keeps effects from resuming later when the config or
        // shader becomes available again.
        if (minecraft.f_91073_ == null || failed || shader == null
            || !SenDimsConfig.RITUAL_ENABLED.get()
            || !SenDimsConfig.RITUAL_SCREEN_EFFECTS.get()) {
            clear();
            return;
        }
        double now = ticks();

        // While the level is loading, restart a running flash, or skip a
        // running warp forward to its hold phase.
        if (minecraft.f_91080_ instanceof ReceivingLevelScreen) {
            if (flashStart >= 0.0D) {
                flashStart = now;
            } else if (warpStart >= 0.0D) {
                // Moving the start back by warpDuration makes elapsed at least warpDuration, which
                // lands in the hold phase. Math.min never moves a warp that is already holding or
                // fading back to an earlier phase.
                warpStart = Math.min(warpStart, now - warpDuration);
            }
        }

        float warp = 0.0F;
        float flash = 0.0F;
        // The flash has priority over the warp. At half of FLASH_TICKS, fade is 0.5 and flash is
        // 0.5^1.5 * 0.9, about 0.318. The warp is 0.3 only if a warp was running.
        if (flashStart >= 0.0D) {
            double elapsed = (now - flashStart) / FLASH_TICKS;
            if (elapsed >= 1.0D) {
                flashStart = -1.0D;
                warpStart = -1.0D;
            } else {
                double fade = 1.0D - elapsed;
                flash = (float) (Math.pow(fade, 1.5D) * 0.9D);
                warp = warpStart >= 0.0D ? (float) (0.6D * fade) : 0.0F;
            }
        } else if (warpStart >= 0.0D) {
            // With warpDuration 15: at 7.5 the warp is 0.25 and the flash is 0, because the flash
            // only ramps up in the last 3 units. At 13.5 the flash is smooth(0.5) * 0.85 = 0.425.
            // From 15 to 35 the hold runs at 1 and 0.85.
            double elapsed = now - warpStart;
            if (elapsed < warpDuration) {
                double converge = elapsed / warpDuration;
                warp = (float) (converge * converge);
                flash = (float) (smooth((elapsed - (warpDuration - 3.0D)) / 3.0D) * 0.85D);
            } else if (elapsed < warpDuration + WARP_HOLD) {
                warp = 1.0F;
                flash = 0.85F;
            } else {
                // The fade lasts 10 units. At elapsed 40 with duration 15, fade is 0.5, so warp is
                // 0.5 and flash is 0.425.
                double fade = (elapsed - warpDuration - WARP_HOLD) / 10.0D;
                if (fade >= 1.0D) {
                    warpStart = -1.0D;
                } else {
                    warp = (float) (1.0D - fade);
                    flash = (float) (0.85D * (1.0D - fade));
                }
            }
        }

        float rippleRadius = 0.0F;
        float rippleAmount = 0.0F;
        float centerX = 0.5F;
        float centerY = 0.5F;
        // The ripple center is expressed relative to the camera, then moved through the view and
        // projection matrices to clip space.
        if (rippleStart >= 0.0D) {
            double elapsed = (now - rippleStart) / RIPPLE_TICKS;
            if (elapsed >= 1.0D) {
                rippleStart = -1.0D;
            } else {
                CLIP.set((float) (ripplePos.f_82479_ - camera.f_82479_),
                    (float) (ripplePos.f_82480_ - camera.f_82480_),
                    (float) (ripplePos.f_82481_ - camera.f_82481_), 1.0F);
                VIEW.transform(CLIP);
                PROJECTION.transform(CLIP);
                // Points behind or almost at the camera leave the ripple strength at 0 for this
                // frame, but the ripple keeps its timer.
                if (CLIP.w > 0.05F) {
                    centerX = CLIP.x / CLIP.w * 0.5F + 0.5F;
                    centerY = CLIP.y / CLIP.w * 0.5F + 0.5F;
                    // The radius eases out from 0.05 to 1. At elapsed 0.5 it is 0.05 + 0.95 * 0.75
                    // = 0.7625, while the amount drops linearly to half of rippleStrength.
                    rippleRadius = (float) (0.05D + 0.95D * (1.0D - (1.0D - elapsed) * (1.0D - elapsed)));
                    rippleAmount = (float) (rippleStrength * (1.0D - elapsed));
                }
            }
        }

        // Intensity can only weaken the warp, because its factor is capped at 1. Flash is scaled
        // and capped at 1, and the ripple is scaled with no cap. For example, at intensity 2 the
        // warp is unchanged and a 0.4 flash becomes 0.8.
        float intensity = SenDimsConfig.RITUAL_INTENSITY.get().floatValue();
        warp = Math.min(1.0F, warp * Math.min(1.0F, intensity));
        flash = Math.min(1.0F, flash * intensity);
        rippleAmount *= intensity;
        // Nearly invisible frames skip the copy and the draw entirely.
        if (warp <= 0.001F && flash <= 0.001F && rippleAmount <= 0.001F) {
            return;
        }
        try {
            draw(minecraft, shader, warp, flash, rippleAmount, rippleRadius, centerX, centerY, (float) now);
        } catch (RuntimeException error) {
            // Disable for the session so the failure does not repeat every frame.
            failed = true;
            clear();
            SenDims.LOGGER.warn("Ritual screen effect failed; screen effects are disabled for this session", error);
        }
    }

    private static void draw(Minecraft minecraft, ShaderInstance shader, float warp, float flash,
                             float rippleAmount, float rippleRadius, float centerX, float centerY, float time) {
        RenderTarget main = minecraft.m_91385_();
        int width = main.f_83915_;
        int height = main.f_83916_;
        // The copy has no depth buffer and uses linear filtering, which is set again after a
        // resize.
        if (copy == null) {
            copy = new TextureTarget(width, height, false, Minecraft.f_91002_);
            copy.m_83936_(GL11.GL_LINEAR);
        } else if (copy.f_83915_ != width || copy.f_83916_ != height) {
            copy.m_83941_(width, height, Minecraft.f_91002_);
            copy.m_83936_(GL11.GL_LINEAR);
        }
        // Copies only the colour buffer from main into the copy at the same size. The shader then
        // samples this copy instead of the target it draws into.
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, copy.f_83920_);
        GlStateManager._glBlitFrameBuffer(0, 0, width, height, 0, 0, width, height,
            GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        // This call is on main after the blit, so the draw that follows goes to main.
        main.m_83947_(true);

        shader.m_173350_("DiffuseSampler", copy.m_83975_());
        shader.m_173356_("WarpStrength").m_5985_(warp);
        shader.m_173356_("WarpMode").m_5985_(warpMode);
        shader.m_173356_("Flash").m_5985_(flash);
        shader.m_173356_("Tint").m_5889_(TINT[0], TINT[1], TINT[2]);
        shader.m_173356_("RippleCenter").m_7971_(centerX, centerY);
        shader.m_173356_("RippleRadius").m_5985_(rippleRadius);
        shader.m_173356_("RippleStrength").m_5985_(rippleAmount);
        shader.m_173356_("Aspect").m_5985_(width / (float) Math.max(1, height));
        shader.m_173356_("Time").m_5985_(time);

        // Depth test and depth writes are off, so the overlay covers the whole scene without
        // touching depth. Both are turned back on after the draw.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(() -> shader);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // A single triangle from (-1,-1) to (3,-1) and (-1,3) covers the whole [-1,1] clip square.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85814_);
        buffer.m_5483_(-1.0D, -1.0D, 0.0D).m_5752_();
        buffer.m_5483_(3.0D, -1.0D, 0.0D).m_5752_();
        buffer.m_5483_(-1.0D, 3.0D, 0.0D).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    private static double smooth(double value) {
        // Smoothstep of the value clamped to [0, 1].
        value = Math.max(0.0D, Math.min(1.0D, value));
        // For example, smooth(0.25) = 0.0625 * 2.5 = 0.15625, and smooth(0.5) = 0.5.
        return value * value * (3.0D - 2.0D * value);
    }
}
