/*
 * Forces the chunk block renderer to keep a model's remaining quads on the default builder once
 * one of them has chosen it. A per-instance flag is cleared when renderModel starts and set when
 * chooseOptimalBuilder returns the default builder. After that, any later non-default choice in
 * the same model is replaced with the default.
 */
package com.cyvebex.slashblade_sendims.mixin.embeddium;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderer", remap = false)
public abstract class BlockRendererPassOrderMixin {
    @Unique
    private boolean sendims$keepDefaultPass;

    @Inject(method = "renderModel", at = @At("HEAD"), remap = false, require = 0)
    private void sendims$resetPassOrder(final CallbackInfo callbackInfo) {
        this.sendims$keepDefaultPass = false;
    }

    @Inject(method = "chooseOptimalBuilder", at = @At("RETURN"), cancellable = true, remap = false, require = 0)
    private void sendims$keepPassOrder(
        @Coerce final Object material,
        @Coerce final Object buffers,
        @Coerce final Object defaultBuilder,
        @Coerce final Object quad,
        final CallbackInfoReturnable<Object> returnable
    ) {
        // Compared by identity. Example: choices A, default, A come out as A, default, default,
        // because the second choice sets the flag.
        if (returnable.getReturnValue() == defaultBuilder) {
            this.sendims$keepDefaultPass = true;
        } else if (this.sendims$keepDefaultPass) {
            returnable.setReturnValue(defaultBuilder);
        }
    }
}
