/*
 * Draws the music player item using Net Music's baked model and texture. It applies a west-facing
 * item pose before drawing the model in plain white with no overlay.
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
public final class MusicPlayerItemRendering {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("netmusic", "textures/block/music_player.png");

    private MusicPlayerItemRendering() {
    }

    public static void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        Model model = NetMusicItemModels.MUSIC_PLAYER.model();
        poseStack.m_85836_();
        // The pose saved just above is restored in finally, so a model that throws still leaves
        // the pose stack balanced.
        try {
            applyItemPose(poseStack, Direction.WEST);
            model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110473_(TEXTURE)),
                    packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Applies the transforms in sequence: a 4/3 scale, a -1/6 offset, a 3/4 scale,
     * then the model origin and the facing rotation.
     */
    static void applyItemPose(PoseStack poseStack, Direction facing) {
        // Net effect of the first four steps: the two scales cancel (4/3 times 3/4 is 1). The -1/6
        // offset, applied at scale 4/3, moves -2/9. Adding the 2/3 origin shifts the item 4/9 on x
        // and z and 1.5 on y.
        poseStack.m_85841_(1.3333334F, 1.3333334F, 1.3333334F);
        poseStack.m_85837_(-0.16666666666666663, 0.0, -0.16666666666666663);
        poseStack.m_85841_(0.75F, 0.75F, 0.75F);
        poseStack.m_85837_(0.6666666666666666, 1.5, 0.6666666666666666);
        // The turn is 180 minus the horizontal index times 90, so index 1 gives 90 degrees and
        // index 2 gives 0.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180 - facing.m_122416_() * 90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
    }
}
