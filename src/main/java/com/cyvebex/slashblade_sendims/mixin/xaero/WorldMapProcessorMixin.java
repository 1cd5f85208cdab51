/*
 * Changes Xaero's world-map MapProcessor. updateCaveStart is bracketed by
 * XaeroCaveMode.beginCaveStartUpdate and endCaveStartUpdate calls. Its first two unboxed settings
 * are replaced by fixed values. The cave depth config is forced to 30 after each config refresh.
 */
package com.cyvebex.slashblade_sendims.mixin.xaero;

import com.cyvebex.slashblade_sendims.client.compat.xaero.XaeroCaveMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "xaero.map.MapProcessor", remap = false)
public abstract class WorldMapProcessorMixin {
    @Shadow(remap = false)
    private int caveModeDepthConfig;

    /**
     * begin runs at HEAD, and end runs at each return of updateCaveStart. An exception thrown out
     * of the method skips the end call.
     */
    @Inject(method = "updateCaveStart", at = @At("HEAD"), remap = false)
    private void sdbf$beginCaveStart(CallbackInfo ci) {
        XaeroCaveMode.beginCaveStartUpdate();
    }

    @Inject(method = "updateCaveStart", at = @At("RETURN"), remap = false)
    private void sdbf$endCaveStart(CallbackInfo ci) {
        XaeroCaveMode.endCaveStartUpdate();
    }

    /**
     * The first Integer.intValue() call in updateCaveStart always yields Integer.MAX_VALUE, so the
     * boxed manual start is never read.
     */
    @Redirect(
            method = "updateCaveStart",
            at = @At(value = "INVOKE", target = "Ljava/lang/Integer;intValue()I", ordinal = 0),
            remap = false
    )
    private int sdbf$ignoreManualCaveStart(Integer manualStart) {
        return Integer.MAX_VALUE;
    }

    /**
     * The second intValue() call in the same method is fixed at -1, the same value
     * CaveStartCalculatorMixin uses for getCaving.
     */
    @Redirect(
            method = "updateCaveStart",
            at = @At(value = "INVOKE", target = "Ljava/lang/Integer;intValue()I", ordinal = 1),
            remap = false
    )
    private int sdbf$defaultAutoCaveMode(Integer configured) {
        return -1;
    }

    /**
     * This runs at TAIL, so 30 replaces whatever value the method loaded into caveModeDepthConfig.
     */
    @Inject(method = "updateConfigValuesForMultipleThreads", at = @At("TAIL"), remap = false)
    private void sdbf$defaultDepth(CallbackInfo ci) {
        caveModeDepthConfig = 30;
    }
}
