/*
 * Cancels knockback from hits by an attacker whose held item has the SlashBlade blade-state
 * capability, using two handlers on the same event. The HIGH handler serves only tagged immune
 * entity types and also honours a one-shot knockback_factor marker in persistent data. The LOW
 * handler applies the blade check to every target.
 */
package com.cyvebex.slashblade_sendims.events;

import com.cyvebex.slashblade_sendims.registeries.SBSDTags;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class BladeKnockbackListener {
    private static final String BLADE_KNOCKBACK_FACTOR = "knockback_factor";

    private BladeKnockbackListener() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onImmuneKnockBack(LivingKnockBackEvent event) {
        LivingEntity target = event.getEntity();
        if (!target.m_6095_().m_204039_(SBSDTags.EntityTypes.BLADE_KNOCKBACK_IMMUNE)) {
            return;
        }

        // The marker is consumed here, so it suppresses only this one knockback.
        CompoundTag data = target.getPersistentData();
        boolean bladeFactor = data.m_128441_(BLADE_KNOCKBACK_FACTOR);
        if (bladeFactor) {
            data.m_128473_(BLADE_KNOCKBACK_FACTOR);
        }

        if (bladeFactor || isBladeAttack(target)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        if (isBladeAttack(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    private static boolean isBladeAttack(LivingEntity target) {
        LivingEntity attacker = target.m_21188_();
        // A missing or self attacker, or a mismatch between m_21213_ and f_19797_, means no blade
        // attack.
        if (attacker == null || attacker == target || target.m_21213_() != target.f_19797_) {
            return false;
        }

        // Only the attacker's m_21205_ stack is checked, and the capability being present is
        // enough, whatever the blade's state.
        return attacker.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).isPresent();
    }
}
