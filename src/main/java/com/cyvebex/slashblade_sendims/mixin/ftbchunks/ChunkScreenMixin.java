/*
 * Cancels openChunkScreen at its head, so calls to it return before its body runs and this path
 * opens no chunk screen.
 */
package com.cyvebex.slashblade_sendims.mixin.ftbchunks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbchunks.client.gui.ChunkScreen", remap = false)
public abstract class ChunkScreenMixin {
    @Inject(method = "openChunkScreen", at = @At("HEAD"), cancellable = true, remap = false)
    private static void sdbf$noClaimScreen(CallbackInfo ci) {
        ci.cancel();
    }
}
