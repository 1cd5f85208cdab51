/*
 * Draws the big megaphone item using Net Music's baked model and texture. render fetches the
 * cached model, applies a fixed pose for a west facing, and draws the model in plain white with no
 * overlay.
 */
package com.cyvebex.slashblade_sendims.client.compat.netmusic;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/** Renders the item form with Net Music's own model and texture. */
public final class BigMegaphoneItemRendering {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("netmusic", "textures/block/big_megaphone_off.png");

    private BigMegaphoneItemRendering() {
    }

    public static void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        Model model = NetMusicItemModels.BIG_MEGAPHONE.model();
        poseStack.m_85836_();
        // The pose saved just above is restored in finally, so a failing model draw still leaves
        // the caller's pose stack balanced.
        try {
            applyBodyPose(poseStack, Direction.WEST);
            model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110473_(TEXTURE)),
                    packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        } finally {
            poseStack.m_85849_();
        }
    }

    static void applyBodyPose(PoseStack poseStack, Direction facing) {
        // Moves to the horizontal centre 1.5 up. It then turns by the facing's horizontal index
        // times 90 degrees, so an index of 1 gives 90, and adds a fixed 180-degree flip about a
        // second axis.
        poseStack.m_85837_(0.5, 1.5, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(facing.m_122416_() * 90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
    }
}
