/*
 * Zeroes one of the three knockback factors given to SlashBlade's knockback handler.
 */
package com.cyvebex.slashblade_sendims.mixin.slashblade;

import mods.flammpfeil.slashblade.event.handler.KnockBackHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = KnockBackHandler.class, remap = false)
public abstract class KnockBackHandlerMixin {
    /**
     * ordinal 0 with argsOnly picks the first double argument, so that factor becomes 0 on every
     * call while the other two pass through unchanged.
     */
    @ModifyVariable(method = "setFactor(Lnet/minecraft/world/entity/LivingEntity;DDD)V", at = @At("HEAD"),
            ordinal = 0, argsOnly = true, remap = false
    )
    private static double sendims$noHorizontalKnockback(double horizontalFactor) {
        return 0;
    }
}
