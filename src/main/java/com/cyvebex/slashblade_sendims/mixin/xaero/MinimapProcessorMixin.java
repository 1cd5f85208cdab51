/*
 * Routes the minimap's manual cave-mode toggle and query through XaeroCaveMode. A key toggle is
 * consumed only when XaeroCaveMode handles it. The manual-mode check follows the world map's cave
 * type unless that type is -2.
 */
package com.cyvebex.slashblade_sendims.mixin.xaero;

import com.cyvebex.slashblade_sendims.client.compat.xaero.XaeroCaveMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "xaero.common.minimap.MinimapProcessor", remap = false)
public abstract class MinimapProcessorMixin {
    @Inject(method = "toggleManualCaveMode", at = @At("HEAD"), cancellable = true, remap = false)
    private void sdbf$toggleWorldMapCaveMode(CallbackInfo ci) {
        // toggleFromKey is called on every toggle. Xaero's own toggle runs only when it returns
        // false.
        if (XaeroCaveMode.toggleFromKey()) {
            ci.cancel();
        }
    }

    @Inject(method = "isManualCaveMode", at = @At("RETURN"), cancellable = true, remap = false)
    private void sdbf$layeredIsManual(CallbackInfoReturnable<Boolean> cir) {
        int type = XaeroCaveMode.worldMapCaveType();
        // A value of -2 keeps Xaero's own answer. Any other value reports manual mode only when it
        // is 1, so 0 gives false.
        if (type != -2) {
            cir.setReturnValue(type == 1);
        }
    }
}
