/*
 * Pulls a blade's durability back into a band when its holder lands a hit. The hit counts only
 * when NamelessSeries.markFadedHit accepts it. The remaining-durability ratio is then clamped to
 * 0.90 or 0.50 through NamelessSeries.clampDurability, and a particle and sound cue plays only
 * when that clamp succeeds.
 */
package com.cyvebex.slashblade_sendims.se;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class NamelessFaded extends SpecialEffect {

    public NamelessFaded() {
        super(35);
    }

    public static void onHit(ServerPlayer player, ISlashBladeState state) {
        if (!NamelessSeries.markFadedHit(player)) return;

        int max = state.getMaxDamage();
        if (max <= 0) return;

        // Remaining durability ratio; values above 90% or below 50% are pulled to those bounds.
        float ratio = 1.0f - ((float) state.getDamage() / (float) max);
        float target;
        // Example: max 100 with damage 5 gives a ratio of 0.95, so the target is 0.90. Damage 60
        // gives 0.40, so the target is 0.50. Any ratio from 0.5 to 0.9 leaves durability
        // untouched.
        if (ratio > 0.9f) target = 0.90f;
        else if (ratio < 0.5f) target = 0.50f;
        else return;

        if (!NamelessSeries.clampDurability(player, state, target)) return;

        // The cue plays only after clampDurability reports success, and only when the player's
        // level is a server level.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123762_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    10, 0.35, 0.45, 0.35, 0.02);
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11668_, SoundSource.PLAYERS, 0.45f, 0.65f);
        }
    }
}
