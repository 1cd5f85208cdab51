/*
 * Rescales hurt-event damage for sources in the tag checked below. It uses the target's
 * MAGIC_RESISTANCE value minus the attacker's MAGIC_PENETRATION value, and each net point removes
 * one percent of the damage.
 */
package com.cyvebex.slashblade_sendims.events;

import com.cyvebex.slashblade_sendims.registeries.SBSDAttributes;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AttributeEventListener {
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource damageSource = event.getSource();
        // Only affect magic damage
        if (damageSource.m_269533_(DamageTypeTags.f_268731_)) {
            LivingEntity entity = event.getEntity();
            AttributeInstance magicResistance = entity.m_21051_(SBSDAttributes.MAGIC_RESISTANCE.get());
            if (magicResistance == null) return;

            double resistance = magicResistance.m_22135_();
            double penetration = 0;
            // A non-living or absent source entity leaves penetration at 0, so full resistance
            // applies.
            Entity attacker = damageSource.m_7639_();
            if (attacker instanceof LivingEntity livingAttacker) {
                AttributeInstance magicPenetration = livingAttacker.m_21051_(SBSDAttributes.MAGIC_PENETRATION.get());
                if (magicPenetration != null) {
                    penetration = magicPenetration.m_22135_();
                }
            }

            double effectiveResistance = resistance - penetration;
            // Zero net resistance would give a multiplier of exactly 1, so the amount is left
            // untouched.
            if (effectiveResistance == 0) return;

            // Example: resistance 30 and penetration 10 give 0.8, so 10 damage becomes 8.
            // Penetration above resistance gives a multiplier over 1; for example, 10 and 30 give
            // 1.2.
            double multiplier = 1 - effectiveResistance / 100D;
            // Net resistance above 100 would make the multiplier negative, and clamping at 0 keeps
            // the new amount from going below zero.
            if (multiplier < 0) multiplier = 0;

            float newDamage = (float) (event.getAmount() * multiplier);
            event.setAmount(newDamage);
        }
    }
}
