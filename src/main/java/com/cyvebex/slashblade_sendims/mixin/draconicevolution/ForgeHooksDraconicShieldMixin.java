/*
 * Runs DraconicShieldFinalStage on the damage that ForgeHooks.onLivingDamage is about to return.
 * It can replace that amount with a new value.
 */
package com.cyvebex.slashblade_sendims.mixin.draconicevolution;

import com.cyvebex.slashblade_sendims.compat.draconicevolution.DraconicShieldFinalStage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ForgeHooks.class, remap = false)
public abstract class ForgeHooksDraconicShieldMixin {
    @Inject(method = "onLivingDamage", at = @At("RETURN"), cancellable = true)
    private static void sendims$draconicShieldLast(LivingEntity entity, DamageSource source, float amount,
                                                   CallbackInfoReturnable<Float> returnable) {
        // At RETURN, this value is the result after the whole body of onLivingDamage has run. Any
        // change made below therefore comes after the original method's own processing.
        float incoming = returnable.getReturnValueF();
        float damage = DraconicShieldFinalStage.finalDamage(entity, source, incoming);
        // The return value is replaced only when finalDamage gives a different number. Equal
        // amounts are left as the hook returned them.
        if (damage != incoming) returnable.setReturnValue(damage);
    }
}
