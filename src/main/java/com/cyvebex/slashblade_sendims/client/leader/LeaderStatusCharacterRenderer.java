package com.cyvebex.slashblade_sendims.client.leader;

import com.cyvebex.slashblade_sendims.api.leader.client.ClientLeaderIndicatorApi;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

/**
 * Client side of the leader indicator: a red "!" over a leader's head while the final stretch of
 * its red wind-up runs, as the external warning providers tell it.
 */
public final class LeaderStatusCharacterRenderer {
    private static final String WARNING = "!";
    /**
     * Opaque red, in ARGB.
     */
    private static final int RED = 0xFFFF3B3B;
    // Text pixels to blocks, as name tags are drawn.
    private static final float SCALE = 0.025F;

    private LeaderStatusCharacterRenderer() {
    }

    /** Called with the pose at the entity's feet; nothing is drawn before the final stretch begins. */
    public static void renderStatusCharacter(Entity entity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        OptionalDouble progress = ClientLeaderIndicatorApi.externalWarning(entity);
        // A negative value means the final stretch has not begun. Beyond its sign, the progress
        // value is not used.
        if (progress.isEmpty() || progress.getAsDouble() < 0.0) {
            return;
        }
        Font font = Minecraft.m_91087_().font;
        // Pushed and popped as a pair, so the caller's pose is left as it was.
        pose.m_85836_();
        // Half a block above the head.
        pose.m_85837_(0.0, entity.m_20206_() + 0.5, 0.0);
        // Faces the camera, upright.
        pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
        // Negating X and Y turns text's downward, left-to-right layout upright and readable from
        // the camera.
        pose.m_85841_(-SCALE, -SCALE, SCALE);
        // Centred by shifting left half the text width. SEE_THROUGH shows it through blocks, and
        // it is drawn at full brightness.
        font.drawInBatch(WARNING, -font.m_92895_(WARNING) / 2.0F, 0.0F, RED, false, pose.m_85850_().m_252922_(), buffers,
                Font.DisplayMode.SEE_THROUGH, 0, LightTexture.f_109888_);
        pose.m_85849_();
    }
}
