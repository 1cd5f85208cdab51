/*
 * Registers this renderer for the Yakuman drive entity and reuses DriveRenderer's drawing inside
 * its own push/pop. Before delegating, it shifts the pose backward along the entity's motion and
 * scales by the entity's base size, stretching y by an extra height scale. Because the pop comes
 * after the super call, these transforms apply to everything the parent draws.
 */
package com.cyvebex.slashblade_sendims.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyvebex.slashblade_sendims.entities.EntityYakumanDrive;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;

import mods.flammpfeil.slashblade.client.renderer.entity.DriveRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class YakumanDriveRenderer extends DriveRenderer<EntityYakumanDrive> {
    public YakumanDriveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SBSDEntities.YAKUMAN_DRIVE.get(), YakumanDriveRenderer::new);
    }

    @Override
    public void m_7392_(EntityYakumanDrive entity, float yaw, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float size = entity.getBaseSize();
        Vec3 direction = entity.m_20184_().m_82541_();
        // Shift back along the motion so the scaled drive model stays centred on the entity
        float center = size * 1.2160695F;
        pose.m_85837_(
                -direction.f_82479_ * center,
                -direction.f_82480_ * center,
                -direction.f_82481_ * center);
        // Only y gets the extra height factor, so width and depth follow the base size alone.
        pose.m_85841_(size, size * entity.getHeightScale(), size);
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
        pose.m_85849_();
    }
}
