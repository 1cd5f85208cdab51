/*
 * Restricts Xaero's MapDimension cave mode to the values 0 and 1. A new dimension starts at 0, and
 * a toggle flips between 0 and 1. While XaeroCaveMode reports a cave-start update, or when the
 * stored value is above 1, the getter reports 1.
 */
package com.cyvebex.slashblade_sendims.mixin.xaero;

import com.cyvebex.slashblade_sendims.client.compat.xaero.XaeroCaveMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "xaero.map.world.MapDimension", remap = false)
public abstract class MapDimensionMixin {
    @Shadow(remap = false)
    private int caveModeType;

    @Inject(method = "onCreationUnsynced", at = @At("RETURN"), remap = false)
    private void sdbf$startInNormalMode(CallbackInfo ci) {
        // This runs after onCreationUnsynced finishes, so 0 overwrites whatever value that method
        // set.
        caveModeType = 0;
    }

    @Inject(method = "getCaveModeType", at = @At("RETURN"), cancellable = true, remap = false)
    private void sdbf$normalOrLayered(CallbackInfoReturnable<Integer> cir) {
        // For example, a stored 2 reads as 1. 0 and 1 pass through unless isUpdatingCaveStart() is
        // true, and then they also read as 1.
        if (XaeroCaveMode.isUpdatingCaveStart() || cir.getReturnValueI() > 1) {
            cir.setReturnValue(1);
        }
    }

    @Inject(method = "toggleCaveModeType", at = @At("HEAD"), cancellable = true, remap = false)
    private void sdbf$toggleNormalAndLayered(CallbackInfo ci) {
        // Any value other than 0 becomes 0, so a stored 2 toggles to 0. The original toggle is
        // cancelled.
        caveModeType = caveModeType == 0 ? 1 : 0;
        ci.cancel();
    }
}
