/*
 * Marks the span of LivingEntity.getDamageAfterArmorAbsorb by calling
 * TerraCurioArmorPass.enterArmorAbsorb at its start and exitArmorAbsorb at its return. This lets
 * code that runs inside that call, such as the getArmorPass hook in ModAttributesMixin, consult
 * TerraCurioArmorPass while the span is open.
 */
package com.cyvebex.slashblade_sendims.mixin.terracurio;

import com.cyvebex.slashblade_sendims.compat.terracurio.TerraCurioArmorPass;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityArmorPassMixin {

    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("HEAD"))
    private void sendims$enterArmorAbsorb(
            DamageSource source, float amount, CallbackInfoReturnable<Float> callback
    ) {
        TerraCurioArmorPass.enterArmorAbsorb();
    }

    /**
     * RETURN fires before each return instruction of the method; an exception thrown inside the
     * method skips this exit call.
     */
    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("RETURN"))
    private void sendims$exitArmorAbsorb(
            DamageSource source, float amount, CallbackInfoReturnable<Float> callback
    ) {
        TerraCurioArmorPass.exitArmorAbsorb();
    }
}
