/*
 * With integratedDynamicsCableOverlay on, skips the cable block entity renderer for any cable
 * whose part container CableOverlayFilter reports as having no overlay. Otherwise render runs
 * unchanged.
 */
package com.cyvebex.slashblade_sendims.mixin.integrateddynamics;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyvebex.slashblade_sendims.client.performance.CableOverlayFilter;
import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;

import net.minecraft.client.renderer.MultiBufferSource;

import org.cyclops.integrateddynamics.client.render.blockentity.RenderCable;
import org.cyclops.integrateddynamics.core.blockentity.BlockEntityMultipartTicking;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RenderCable.class, remap = false)
public abstract class RenderCableOverlayMixin {
    @Inject(method = "render(Lorg/cyclops/integrateddynamics/core/blockentity/BlockEntityMultipartTicking;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V", at = @At("HEAD"), cancellable = true)
    private void sdbf$skipCablesWithoutOverlay(BlockEntityMultipartTicking tile, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay, CallbackInfo ci) {
        // The option is checked first, so the filter is never consulted while it is off.
        // Cancelling at HEAD means none of render runs for a skipped tile.
        if (ClientPerformanceOptions.integratedDynamicsCableOverlay && !CableOverlayFilter.hasOverlay(tile.getPartContainer())) {
            ci.cancel();
        }
    }
}
