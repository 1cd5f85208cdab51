/*
 * Replaces two methods of the ForLifes effect. recordDamage keeps only a damage multiplier for
 * attackers carrying the ForLife effect, and removeAttributeModifiers is turned into a no-op.
 * While LifeSeries reports settling, no boost is applied.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import com.dinzeer.sjapadder.effect.ForLifes;
import com.dinzeer.sjapadder.register.SjaEffect;
import com.cyvebex.slashblade_sendims.compat.sjap.LifeSeries;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ForLifes.class, remap = false)
public abstract class ForLifesMixin {
    /**
     * Extra damage fraction per effect amplifier level.
     */
    @Unique
    private static final float DAMAGE_BONUS_PER_LEVEL = 0.10F;

    @Inject(method = "recordDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void sendims$keepBoostOnly(LivingHurtEvent event, CallbackInfo ci) {
        // The original recordDamage body never runs; only the boost below is applied.
        ci.cancel();
        if (LifeSeries.isSettling()) {
            // No damage boost while the life series is settling.
            return;
        }
        // Only damage whose m_7639_ entity is a LivingEntity can be boosted.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            MobEffectInstance dew = attacker.m_21124_(SjaEffect.ForLife.get());
            if (dew != null) {
                // The multiplier is 1 + amplifier × 0.10; amplifier 0 leaves damage unchanged, and
                // amplifier 2 turns 10 damage into 12.
                event.setAmount(event.getAmount() * (dew.m_19564_() * DAMAGE_BONUS_PER_LEVEL + 1.0F));
            }
        }
    }

    /**
     * remap is true because removeAttributeModifiers is a base game method that goes through name
     * remapping.
     */
    @Inject(method = "removeAttributeModifiers", at = @At("HEAD"), cancellable = true, require = 1, remap = true)
    private void sendims$disableSettlement(LivingEntity living, AttributeMap map, int amplifier, CallbackInfo ci) {
        // Cancelled at the head, so nothing in the original method body runs.
        ci.cancel();
    }
}
