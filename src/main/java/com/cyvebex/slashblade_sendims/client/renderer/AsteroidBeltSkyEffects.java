/*
 * Replaces the sky of one dimension with four textured quarter-domes plus a fixed field of small
 * star quads near the poles. The static MOD-bus handler registers an instance under EFFECTS, and
 * renderSky draws only when the level's dimension location equals DIMENSION. If fog, lava, powder
 * snow or either of two mob effects applies, renderSky returns true without drawing anything.
 * Otherwise the first frame builds both the dome buffers and the star buffer once through
 * createDome, and every frame after that draws them with depth testing and culling switched off.
 */
package com.cyvebex.slashblade_sendims.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AsteroidBeltSkyEffects extends DimensionSpecialEffects {
    /**
     * Key this instance is registered under in register; it differs in namespace from DIMENSION.
     */
    public static final ResourceLocation EFFECTS = new ResourceLocation("slashblade_sendims", "asteroid_belt");

    /**
     * One texture per 90-degree quarter of azimuth; the index here matches the index into domes
     * and the panorama argument of vertex.
     */
    private static final ResourceLocation[] PANORAMAS = {
        new ResourceLocation("slashblade_sendims", "textures/environment/asteroid_cosmos_0.png"),
        new ResourceLocation("slashblade_sendims", "textures/environment/asteroid_cosmos_1.png"),
        new ResourceLocation("slashblade_sendims", "textures/environment/asteroid_cosmos_2.png"),
        new ResourceLocation("slashblade_sendims", "textures/environment/asteroid_cosmos_3.png")
    };
    /**
     * Compared against the level's dimension location in renderSky; any other level using these
     * effects gets false back.
     */
    private static final ResourceLocation DIMENSION = new ResourceLocation("sdbf", "asteroid_belt");
    /**
     * Columns per quarter-dome, so 96 columns make the full circle.
     */
    private static final int LONGITUDES = 24;
    /**
     * Rows from the top pole down to the bottom pole.
     */
    private static final int LATITUDES = 48;
    /**
     * Peak grey level of a dome vertex before the seam and pole fades multiply it down.
     */
    private static final float PANORAMA_BRIGHTNESS = 0.30F;
    private static final float POLAR_STAR_BRIGHTNESS = 0.55F;
    /**
     * Null until the first drawn frame; once built it holds one static buffer per panorama.
     */
    private VertexBuffer[] domes;
    /**
     * Built in the same createDome call as domes, so renderSky only needs to test domes for null.
     */
    private VertexBuffer polarStars;

    public AsteroidBeltSkyEffects() {
        super(Float.NaN, false, SkyType.NONE, true, false);
    }

    @SubscribeEvent
    public static void register(RegisterDimensionSpecialEffectsEvent event) {
        event.register(EFFECTS, new AsteroidBeltSkyEffects());
    }

    @Override
    public Vec3 m_5927_(Vec3 color, float daylight) {
        // The daylight argument is ignored; the result depends only on the incoming colour and the
        // constant 0.15.
        return color.m_82490_(0.15);
    }

    @Override
    public boolean m_5781_(int x, int z) {
        // Gives false for every coordinate pair.
        return false;
    }

    @Override
    public float[] m_7518_(float time, float partialTick) {
        // Gives null for every time and partial tick.
        return null;
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
                             Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        // Returning false here leaves the sky to the default renderer.
        if (!level.m_46472_().m_135782_().equals(DIMENSION)) return false;
        // Runs before the early exits, so fog is set up even on frames where nothing is drawn.
        setupFog.run();
        FogType fluidFog = camera.m_167685_();
        // Returning true with nothing drawn skips the default sky too, leaving only fog visible.
        if (isFoggy || fluidFog == FogType.LAVA || fluidFog == FogType.POWDER_SNOW) return true;
        // The same early exit applies when the camera entity is living and has either of these two
        // effects.
        if (camera.m_90592_() instanceof LivingEntity pawn &&
            (pawn.m_21023_(MobEffects.f_19610_) || pawn.m_21023_(MobEffects.f_216964_))) return true;
        // Lazy build on the first visible frame; the buffers then stay for the life of this
        // instance.
        if (domes == null) createDome();
        RenderSystem.disableBlend();
        // Culling is off because the domes are seen from inside, so winding order does not matter.
        RenderSystem.disableCull();
        // With depth testing and depth writes off, the sky never hides later world geometry, and
        // the buffers drawn later here cover the ones drawn earlier.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        try {
            for (int panorama = 0; panorama < PANORAMAS.length; panorama++) {
                AbstractTexture texture = Minecraft.m_91087_().m_91097_().m_118506_(PANORAMAS[panorama]);
                // The filter flags are set to false on each texture before it is bound.
                texture.m_117960_(false, false);
                RenderSystem.setShaderTexture(0, PANORAMAS[panorama]);
                domes[panorama].m_85921_();
                domes[panorama].m_253207_(poseStack.m_85850_().m_252922_(), projectionMatrix, GameRenderer.m_172820_());
            }
            // Stars go after the domes so they paint over them, using a separate shader that
            // matches the star buffer's vertex format.
            polarStars.m_85921_();
            polarStars.m_253207_(poseStack.m_85850_().m_252922_(), projectionMatrix, GameRenderer.m_172811_());
        } finally {
            // The finally block unbinds the buffer and restores depth and cull state even if a
            // draw throws.
            VertexBuffer.m_85931_();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
        return true;
    }

    /**
     * For each panorama, builds a 48 by 24 grid of quads (1152 quads, 4608 vertices), uploads it
     * as a static buffer and unbinds it. It then reuses the same builder for the stars.
     */
    private void createDome() {
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        domes = new VertexBuffer[PANORAMAS.length];
        for (int panorama = 0; panorama < domes.length; panorama++) {
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
            for (int pitch = 0; pitch < LATITUDES; pitch++) {
                for (int yaw = 0; yaw < LONGITUDES; yaw++) {
                    // Corners go around the cell in order. The last column reaches yaw 24, giving
                    // u exactly 1.0, which lands on the same azimuth as the next dome's u 0.0.
                    vertex(builder, panorama, yaw, pitch);
                    vertex(builder, panorama, yaw + 1, pitch);
                    vertex(builder, panorama, yaw + 1, pitch + 1);
                    vertex(builder, panorama, yaw, pitch + 1);
                }
            }
            domes[panorama] = new VertexBuffer(VertexBuffer.Usage.STATIC);
            domes[panorama].m_85921_();
            domes[panorama].m_231221_(builder.m_231175_());
            VertexBuffer.m_85931_();
        }
        createPolarStars(builder);
    }

    /**
     * Draws 640 candidate points uniformly over the unit sphere, since a uniform height and a
     * uniform angle give uniform area. The fixed seed gives the same layout on every build. Points
     * with |y| below 0.55 are dropped, which leaves about 45 percent, roughly 288 stars. Size and
     * brightness draws happen only for kept points, so changing the cut-off also changes every
     * later star.
     */
    private void createPolarStars(BufferBuilder builder) {
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        Random stars = new Random(2_776_506_397L);
        for (int i = 0; i < 640; i++) {
            double vertical = stars.nextDouble() * 2.0 - 1.0;
            double azimuth = stars.nextDouble() * Math.PI * 2.0;
            // Radius of the horizontal circle at this height, making (x, y, z) a unit vector.
            double radius = Math.sqrt(1.0 - vertical * vertical);
            double x = radius * Math.cos(azimuth);
            double y = vertical;
            double z = radius * Math.sin(azimuth);
            // Stars only fill the polar caps, where the panorama fades out
            if (Math.abs(y) < 0.55) continue;
            // The tangent is the horizontal unit vector perpendicular to (x, z), and cross is
            // position times tangent, so both span the plane facing the centre.
            double tangentX = z / radius;
            double tangentZ = -x / radius;
            double crossX = y * tangentZ;
            double crossY = z * tangentX - x * tangentZ;
            double crossZ = -y * tangentX;
            // Half-extent from 0.065 to 0.155, so each star is 0.13 to 0.31 units across at radius
            // 95.
            double size = 0.065 + stars.nextDouble() * 0.09;
            float brightness = POLAR_STAR_BRIGHTNESS *
                (float) ((0.12 + stars.nextDouble() * 0.62) * Math.min(1.0, (Math.abs(y) - 0.55) / 0.30));
            for (int corner = 0; corner < 4; corner++) {
                // Corners run (-1,-1), (1,-1), (1,1), (-1,1), going around the square in order.
                int side = corner == 0 || corner == 3 ? -1 : 1;
                int cap = corner < 2 ? -1 : 1;
                builder.m_5483_(
                    x * 95.0 + size * (side * tangentX + cap * crossX),
                    y * 95.0 + size * cap * crossY,
                    z * 95.0 + size * (side * tangentZ + cap * crossZ)
                ).m_85950_(brightness * 0.86F, brightness * 0.93F, brightness, 1.0F).m_5752_();
            }
        }
        polarStars = new VertexBuffer(VertexBuffer.Usage.STATIC);
        polarStars.m_85921_();
        polarStars.m_231221_(builder.m_231175_());
        VertexBuffer.m_85931_();
    }

    /**
     * Maps a grid point to a sphere of radius 100. Panorama 0 spans azimuth -45 to 45 degrees. v
     * of 0 is the top pole (y = 100) and v of 1 is the bottom pole.
     */
    private static void vertex(BufferBuilder builder, int panorama, int yaw, int pitch) {
        float u = yaw / (float) LONGITUDES;
        float v = pitch / (float) LATITUDES;
        double azimuth = (panorama + u) * Math.PI * 0.5 - Math.PI * 0.25;
        double zenith = (0.5 - v) * Math.PI;
        float horizontal = (float) (100.0 * Math.cos(zenith));
        // Darken the seams between panoramas and smoothly fade towards the poles
        float longitudeFade = Math.min(1.0F, Math.min(u, 1.0F - u) * 96.0F);
        float poleDistance = Math.min(v, 1.0F - v);
        // Black within 0.16 of a pole, full at 0.32, with a smoothstep between. For example, pitch
        // 12 gives v 0.25 and a linear value of 0.5625, smoothed to about 0.59, for a brightness
        // near 0.18.
        float horizonFade = Math.max(0.0F, Math.min(1.0F, (poleDistance - 0.16F) / 0.16F));
        horizonFade = horizonFade * horizonFade * (3.0F - 2.0F * horizonFade);
        float brightness = PANORAMA_BRIGHTNESS * longitudeFade * horizonFade;
        builder.m_5483_(horizontal * Math.sin(azimuth), 100.0 * Math.sin(zenith), horizontal * Math.cos(azimuth))
            .m_7421_(u, v)
            .m_85950_(brightness, brightness, brightness, 1.0F)
            .m_5752_();
    }
}
