/*
 * Calls MinimapFilterState.foreignWrite at the start of every GlStateManager _texParameter call,
 * covering both the integer and float overloads, before the method body runs.
 */
package com.cyvebex.slashblade_sendims.mixin.performance;

import com.mojang.blaze3d.platform.GlStateManager;
import com.cyvebex.slashblade_sendims.client.performance.MinimapFilterState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GlStateManager.class)
public abstract class TextureFilterInvalidationMixin {
    /**
     * The handler is static because both target methods are static.
     */
    @Inject(method = {"_texParameter(III)V", "_texParameter(IIF)V"}, at = @At("HEAD"))
    private static void sdbf$externalFilter(CallbackInfo callback) {
        MinimapFilterState.foreignWrite();
    }
}
