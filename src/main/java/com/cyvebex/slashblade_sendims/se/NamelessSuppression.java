/*
 * Adds extra true damage to hits on leader victims, skipping the player itself and dead victims.
 */
package com.cyvebex.slashblade_sendims.se;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.utils.TrueDamage;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class NamelessSuppression extends SpecialEffect {

    public NamelessSuppression() {
        super(75);
    }

    // Adds true damage equal to 7.5% of the original hit against leader targets.
    public static void onLivingHurt(ServerPlayer player, LivingEntity victim, float originalDamageAmount) {
        if (victim == player || !victim.m_6084_()) return;
        if (!LeaderApi.isLeader(victim)) return;
        // Example: an original hit of 20 adds 1.5 true damage through TrueDamage.deal.
        TrueDamage.deal(player, victim, originalDamageAmount * 0.075f);
    }
}
