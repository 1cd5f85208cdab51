/*
 * Registers this renderer for the maple leaf entity on the MOD bus. It draws each leaf as one
 * textured square, 0.5 blocks wide, lifted slightly and turned by the orientation from the
 * inherited f_114476_. The square spins about its own z axis at a rate shared by all leaves, with
 * a fixed phase per entity. Vertices use a fixed light constant, so the light argument never
 * affects the leaf's brightness.
 */
package com.cyvebex.slashblade_sendims.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.entities.EntityMapleLeaf;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MapleLeafRenderer extends EntityRenderer<EntityMapleLeaf> {
    private static final ResourceLocation TEXTURE =
        SenDims.prefix("textures/effect/maple_leaf.png");
    /**
     * Scale applied to the unit quad, giving a square 0.5 blocks on each side.
     */
    private static final float SIZE = 0.50F;

    public MapleLeafRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SBSDEntities.MAPLE_LEAF.get(), MapleLeafRenderer::new);
    }

    @Override
    public ResourceLocation m_5478_(EntityMapleLeaf entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(EntityMapleLeaf entity, float yaw, float partialTicks, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Raises the leaf 0.12 above the entity origin before rotating, so it turns about a point
        // above its feet.
        pose.m_252880_(0.0F, 0.12F, 0.0F);
        pose.m_252781_(f_114476_.m_253208_());
        // Turns 24 degrees per tick plus an offset of (id % 360) times 37 degrees. For example, id
        // 5 starts 185 degrees ahead, so leaves spawned together do not spin in step.
        float spin = (entity.f_19797_ + partialTicks) * 24.0F + (entity.m_19879_() % 360) * 37.0F;
        pose.m_252781_(Axis.f_252403_.m_252977_(spin));
        pose.m_85841_(SIZE, SIZE, SIZE);
        PoseStack.Pose last = pose.m_85850_();
        Matrix4f matrix = last.m_252922_();
        Matrix3f normal = last.m_252943_();
        VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        // Bottom corners use v of 1 and top corners v of 0, so the top of the image sits at +y and
        // the leaf appears upright.
        vertex(out, matrix, normal, -0.5F, -0.5F, 0.0F, 1.0F);
        vertex(out, matrix, normal, 0.5F, -0.5F, 1.0F, 1.0F);
        vertex(out, matrix, normal, 0.5F, 0.5F, 1.0F, 0.0F);
        vertex(out, matrix, normal, -0.5F, 0.5F, 0.0F, 0.0F);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
    }

    private static void vertex(VertexConsumer out, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float u, float v) {
        // Each vertex gets white colour, the default overlay, a fixed light constant and an
        // up-facing normal.
        out.m_252986_(matrix, x, y, 0.0F)
            .m_6122_(255, 255, 255, 255)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(LightTexture.f_109888_)
            .m_252939_(normal, 0.0F, 1.0F, 0.0F)
            .m_5752_();
    }
}
