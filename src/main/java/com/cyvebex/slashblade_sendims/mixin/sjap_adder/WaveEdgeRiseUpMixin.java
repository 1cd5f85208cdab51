/*
 * Retunes the Wave Edge Rise Up slash handler by swapping two numbers in place.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import com.dinzeer.sjapadder.se.nihil.WaveEdgeRiseUp;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(value = WaveEdgeRiseUp.class, remap = false)
public class WaveEdgeRiseUpMixin {
    /**
     * Every 0.7 double literal in the handler becomes 0.8, not only the first one.
     */
    @ModifyConstant(method = "handleDoSlash", constant = @Constant(doubleValue = 0.7D))
    private double onGetChanceThreshold(double original) {
        return 0.8D;
    }

    /**
     * Index 5 is the one double parameter of WaveEdge.doSlash, so that argument is pinned to 0.8
     * whatever value the handler computed.
     */
    @ModifyArg(
            method = "handleDoSlash",
            at = @At(
                    value = "INVOKE",
                    target = "Lmods/flammpfeil/slashblade/slasharts/WaveEdge;doSlash(Lnet/minecraft/world/entity/LivingEntity;FILnet/minecraft/world/phys/Vec3;ZDFFI)V"
            ),
            index = 5
    )
    private double onGetWaveDamage(double original) {
        return 0.8D;
    }
}
