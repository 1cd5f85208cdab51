/*
 * Multiplies knockback strength by the attacker's KNOCKBACK_DEALT attribute value at LOW priority.
 */
package com.cyvebex.slashblade_sendims.events;

import com.cyvebex.slashblade_sendims.registeries.SBSDAttributes;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class KnockbackDealtListener {
    private KnockbackDealtListener() {
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        LivingEntity target = event.getEntity();
        LivingEntity attacker = target.m_21188_();
        // This is the same attacker guard as the blade listener: no attacker, a self-inflicted
        // hit, or m_21213_ not equal to f_19797_ leaves strength alone.
        if (attacker == null || attacker == target || target.m_21213_() != target.f_19797_) {
            return;
        }

        AttributeInstance instance = attacker.m_21051_(SBSDAttributes.KNOCKBACK_DEALT.get());
        if (instance == null) {
            return;
        }

        double scale = instance.m_22135_();
        // A value of exactly 1 would not change the strength, so the setter is skipped.
        if (scale == 1.0D) {
            return;
        }

        // Negative values clamp to 0, which removes the push. For example, strength 0.4 at scale
        // 1.5 becomes 0.6, and at scale -2 it becomes 0.
        event.setStrength((float) (event.getStrength() * Math.max(0.0D, scale)));
    }
}
