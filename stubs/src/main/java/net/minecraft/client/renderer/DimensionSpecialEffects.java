// Stand-in for Minecraft's DimensionSpecialEffects: how a kind of dimension draws its sky, clouds and fog (not the real class).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    /** The effects dimension types name by id, as RegisterDimensionSpecialEffectsEvent fills them. */
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new ConcurrentHashMap<>();

    /**
     * Only NONE here; the real enum also has NORMAL and END.
     */
    public enum SkyType { NONE }

    /** The cloud height, ground, sky type and lighting the default renderer would use; the stand-in draws no default sky. */
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap,
            boolean constantAmbientLight) {
    }

    /** The host's part: the effects registered under the id. */
    public static void register(ResourceLocation id, DimensionSpecialEffects effects) {
        EFFECTS.put(id, effects);
    }

    /** The effects registered under the id, or null. */
    @Nullable
    public static DimensionSpecialEffects byId(ResourceLocation id) {
        return EFFECTS.get(id);
    }

    /** getBrightnessDependentFogColor */
    public abstract Vec3 m_5927_(Vec3 color, float daylight);

    /** isFoggyAt */
    public abstract boolean m_5781_(int x, int z);

    /** getSunriseColor: null for none */
    @Nullable
    public abstract float[] m_7518_(float time, float partialTick);

    /** Forge's renderSky: returns whether the effects drew the sky themselves, so the default sky is skipped */
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
            Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }
}
