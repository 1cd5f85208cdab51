/*
 * Changes Xaero's CaveStartCalculator.getCaving in two ways. The configured setting it unboxes
 * first is replaced by a fixed -1. Its result is also rewritten when XaeroCaveMode reports cave
 * type 1. @Pseudo lets the mixin target the class by name, so it can point at a class that may be
 * absent.
 */
package com.cyvebex.slashblade_sendims.mixin.xaero;

import com.cyvebex.slashblade_sendims.client.compat.xaero.XaeroCaveMode;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "xaero.map.misc.CaveStartCalculator", remap = false)
public abstract class CaveStartCalculatorMixin {
    /**
     * Ordinal 0 intercepts only the first Integer.intValue() call in getCaving. The boxed value is
     * never read, so that call always yields -1.
     */
    @Redirect(
            method = "getCaving",
            at = @At(value = "INVOKE", target = "Ljava/lang/Integer;intValue()I", ordinal = 0),
            remap = false
    )
    private int sdbf$defaultAutoCaveMode(Integer configured) {
        return -1;
    }

    @Inject(method = "getCaving", at = @At("RETURN"), cancellable = true, remap = false)
    private void sdbf$layeredWithoutCeiling(double x, double y, double z, Level level, CallbackInfoReturnable<Integer> cir) {
        // This fires at each return of getCaving. A result of Integer.MAX_VALUE is replaced with
        // XaeroCaveMode.manualTop(y) only when worldMapCaveType() is 1. Any other result passes
        // through unchanged.
        if (cir.getReturnValueI() == Integer.MAX_VALUE && XaeroCaveMode.worldMapCaveType() == 1) {
            cir.setReturnValue(XaeroCaveMode.manualTop(y));
        }
    }
}
