/*
 * Brackets the minimap HUD render of an optional mod with begin and end calls on
 * MinimapFilterState. Code running in between can then tell that it is inside that draw. Because
 * of @Pseudo, the mixin applies only when the target class is present.
 */
package com.cyvebex.slashblade_sendims.mixin.performance;

import com.cyvebex.slashblade_sendims.client.performance.MinimapFilterState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbchunks.client.FTBChunksClient", remap = false)
public abstract class FtbMinimapScopeMixin {
    @Inject(method = "renderHud", at = @At("HEAD"))
    private void sdbf$begin(CallbackInfo callback) {
        MinimapFilterState.begin();
    }

    /**
     * A RETURN injection runs before each normal return, so end is skipped if renderHud throws.
     */
    @Inject(method = "renderHud", at = @At("RETURN"))
    private void sdbf$end(CallbackInfo callback) {
        MinimapFilterState.end();
    }
}
