/*
 * Hides player entities from the Iris shadow pass when Yes Steve Model is loaded and the
 * ysmPlayerShadows option is off. A head hook on entity rendering cancels a player's draw only
 * while IrisShadowPass reports the pass active, so normal rendering is untouched. Whether the mod
 * is loaded is looked up once and cached in a static field.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;
import com.cyvebex.slashblade_sendims.client.performance.IrisShadowPass;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererPlayerShadowMixin {
    // 0 = not checked yet, 1 = Yes Steve Model loaded, 2 = not loaded
    @Unique
    private static int sdbf$ysmState;

    @Inject(method = "renderEntity", at = @At("HEAD"), cancellable = true)
    private void sdbf$skipYsmPlayerShadow(final Entity entity,
                                          final double cameraX,
                                          final double cameraY,
                                          final double cameraZ,
                                          final float partialTick,
                                          final PoseStack poseStack,
                                          final MultiBufferSource buffers,
                                          final CallbackInfo ci) {
        // Non-player entities render normally, and so does every entity when the option is on.
        if (!(entity instanceof Player) || ClientPerformanceOptions.ysmPlayerShadows) {
            return;
        }
        // The mod list lookup happens on the first qualifying player render only; later calls
        // reuse the cached 1 or 2.
        if (sdbf$ysmState == 0) {
            sdbf$ysmState = ModList.get().isLoaded("yes_steve_model") ? 1 : 2;
        }
        if (sdbf$ysmState == 1 && IrisShadowPass.isActive()) {
            ci.cancel();
        }
    }
}
