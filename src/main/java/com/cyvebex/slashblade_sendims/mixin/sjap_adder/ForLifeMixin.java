/*
 * Changes both ForLife slash art paths by removing one granted effect and adding a follow-up step.
 * Effects passed to FastEffect in doForLife and doForLife2 are forwarded unchanged except
 * MobEffects.f_19606_, which is dropped. After each method finishes, LifeSeries.afterForLife runs
 * with a flag marking which path ran.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import com.dinzeer.legendreliclib.lib.util.FastMakeEntityUtil;
import com.dinzeer.sjapadder.sa.ForLife;
import com.cyvebex.slashblade_sendims.compat.sjap.LifeSeries;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ForLife.class, remap = false)
public abstract class ForLifeMixin {
    /**
     * require of 1 makes mixin application fail if no FastEffect call is found in the listed
     * methods.
     */
    @Redirect(method = {"doForLife", "doForLife2"}, require = 1,
            at = @At(value = "INVOKE", target = "Lcom/dinzeer/legendreliclib/lib/util/FastMakeEntityUtil;FastEffect(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/effect/MobEffect;I)V"))
    private static void sendims$skipResistance(LivingEntity entity, MobEffect effect, int level) {
        if (effect == MobEffects.f_19606_) {
            // Resistance is not granted.
            return;
        }
        // Every other effect is forwarded with the original entity and level.
        FastMakeEntityUtil.FastEffect(entity, effect, level);
    }

    /**
     * TAIL runs at the method's final return, after all effects from the body have been applied;
     * false marks the doForLife path.
     */
    @Inject(method = "doForLife", at = @At("TAIL"), require = 1)
    private static void sendims$afterForLife(LivingEntity entity, CallbackInfo ci) {
        LifeSeries.afterForLife(entity, false);
    }

    @Inject(method = "doForLife2", at = @At("TAIL"), require = 1)
    private static void sendims$afterForLifeDrive(LivingEntity entity, CallbackInfo ci) {
        // true marks the doForLife2 path.
        LifeSeries.afterForLife(entity, true);
    }
}
