/*
 * Swaps LifeForHealth's damage reduction for the attacker hurt handler with a randomized one that
 * only applies to large hits. Hits of at least 20% of the holder's m_21233_ lose between 5% and
 * 15%, and smaller or non-positive hits pass through unchanged.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import com.dinzeer.sjapadder.se.kamuy.LifeForHealth;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = LifeForHealth.class, remap = false)
public class LifeForHealthMixin {

    @Redirect(
            method = "handleLivingHurtAttacker",
            at = @At(value = "INVOKE", target = "Lcom/dinzeer/sjapadder/se/kamuy/LifeForHealth;calculateReducedDamage(F)F")
    )
    private float onCalculateReducedDamage(float damage, LivingHurtEvent event, LivingEntity holder) {
        // Example: with m_21233_ of 20 the threshold is 4, so 3 damage is returned as is.
        if (damage <= 0 || damage < holder.m_21233_() * 0.2f) {
            return damage;
        }
        // m_188501_ gives [0, 1), so reduction lies in [0.05, 0.15); e.g. a roll of 0.5 makes it
        // 0.10 and turns 10 damage into 9.
        float reduction = 0.05f + holder.m_217043_().m_188501_() * 0.10f;
        return damage * (1.0f - reduction);
    }
}
