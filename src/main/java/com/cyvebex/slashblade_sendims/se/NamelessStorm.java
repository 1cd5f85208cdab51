/*
 * Implements a charge-action strike. The player first receives a 40-tick STORM_PENETRATION effect.
 * A target is then picked: the locked-on entity first, otherwise the nearest live targettable
 * entity. A thunder sound and a lightning visual play at the target, which takes 40% of the
 * player's attack damage attribute, passed through NamelessThreefold.limitStormDamage, as a damage
 * source attributed to the player.
 */
package com.cyvebex.slashblade_sendims.se;

import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.cyvebex.slashblade_sendims.sa.NamelessThreefold;

import java.util.List;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;
import mods.flammpfeil.slashblade.util.TargetSelector;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class NamelessStorm extends SpecialEffect {

    public NamelessStorm() {
        super(65);
    }

    public static void onChargeAction(ServerPlayer player, ISlashBladeState state) {
        // The effect is applied before the target lookup, so the player receives it even when no
        // target is found.
        player.m_7292_(new MobEffectInstance((MobEffect) SBSDMobEffects.STORM_PENETRATION.get(),
                40, 0, false, false, true));

        LivingEntity target = resolveTarget(player, state);
        if (target == null) return;

        ServerLevel level = player.m_284548_();
        Vec3 strike = target.m_20182_();
        level.m_6263_(null, strike.f_82479_, strike.f_82480_, strike.f_82481_,
                SoundEvents.f_12090_, SoundSource.WEATHER, 0.6f, 1.45f);
        NamelessSeries.spawnLightningVisual(level, strike);

        float amount = (float) player.m_21133_(Attributes.f_22281_) * 0.40f;
        // Example: an attack attribute of 10 gives 4.0. A zero or negative result falls back to
        // 1.0 before the limit is applied.
        if (amount <= 0f) amount = 1.0f;
        amount = NamelessThreefold.limitStormDamage(player, target, amount);

        DamageSource source = new DamageSource(
                level.m_9598_().m_175515_(Registries.f_268580_)
                        .m_246971_(DamageTypes.f_268450_),
                player);
        target.f_19802_ = 0;
        target.m_6469_(source, amount);
    }

    // Prefers the locked-on target, otherwise the nearest living targettable entity.
    private static LivingEntity resolveTarget(ServerPlayer player, ISlashBladeState state) {
        Entity attacked = state.getTargetEntity(player.m_9236_());
        // A dead locked-on target, or the player itself, is rejected here and the nearest-entity
        // search runs instead.
        if (attacked instanceof LivingEntity living && living.m_6084_() && living != player) {
            return living;
        }

        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        List<Entity> entities = TargetSelector.getTargettableEntitiesWithinAABB(player.m_9236_(), player);
        for (Entity entity : entities) {
            if (!(entity instanceof LivingEntity living) || !living.m_6084_() || living == player) continue;
            double distance = living.m_20280_(player);
            // The strict comparison keeps the first of equally close entities. If the list holds
            // no valid entity, null is returned and onChargeAction stops after the effect.
            if (distance < best) {
                best = distance;
                nearest = living;
            }
        }
        return nearest;
    }
}
