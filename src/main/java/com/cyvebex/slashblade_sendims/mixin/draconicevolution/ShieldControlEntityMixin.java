/*
 * Cuts short the attack-stage version of ShieldControlEntity.tryBlockDamage, which takes a
 * LivingAttackEvent.
 */
package com.cyvebex.slashblade_sendims.mixin.draconicevolution;

import com.brandon3055.draconicevolution.api.modules.entities.ShieldControlEntity;

import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Only the LivingAttackEvent overload is targeted. The LivingDamageEvent overload is not changed
 * by this mixin.
 */
@Mixin(value = ShieldControlEntity.class, remap = false)
public abstract class ShieldControlEntityMixin {
    // Stops the attack-stage shield handling before damage modifiers are applied.
    @Inject(
            method = "tryBlockDamage(Lnet/minecraftforge/event/entity/living/LivingAttackEvent;)V",
            at = @At(value = "INVOKE",
                    target = "Lcom/brandon3055/draconicevolution/api/modules/entities/ShieldControlEntity;applyDamageModifiers(Lnet/minecraft/world/damagesource/DamageSource;F)F"),
            cancellable = true
    )
    private void sendims$deferShieldAbsorption(LivingAttackEvent event, CallbackInfo callback) {
        // Cancelling at the point where applyDamageModifiers would be called returns from
        // tryBlockDamage right there. Statements before that call still run, but the modifiers and
        // everything after them do not.
        callback.cancel();
    }
}
