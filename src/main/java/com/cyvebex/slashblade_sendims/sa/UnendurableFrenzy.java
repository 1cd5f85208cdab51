/*
 * Fires a frenzy burst from above the attacker's head on the server. The attacker first gains some
 * madness. Then each living entity in a box stretched along the look vector, lying in the cone
 * ahead, may by chance take a weak melee attack, receive madness and get particle curves drawn to
 * it. Madness strength depends on experience level and on two special effects on the held blade.
 */
package com.cyvebex.slashblade_sendims.sa;

import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.se.FrenziedFlame;
import com.cyvebex.slashblade_sendims.utils.SlashBladeUtil;

import java.util.List;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;
import mods.flammpfeil.slashblade.util.AttackManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class UnendurableFrenzy {
    /**
     * Public and mutable: changing it alters the search length for every later call.
     */
    public static double RANGE = 12d;

    public static void doUnendurableFrenzy(LivingEntity attacker) {
        if (!(attacker.m_9236_() instanceof ServerLevel serverLevel)) { return; }
        if (!attacker.m_6084_()) return;

        ItemStack bladeStack = attacker.m_21205_();
        if (!(bladeStack.m_41720_() instanceof ItemSlashBlade)) { return; }

        ISlashBladeState state = SlashBladeUtil.getState(bladeStack);
        // Non-players use a fixed level of 30.
        int expLevel = (attacker instanceof Player player) ? player.f_36078_ : 30;
        boolean withArcane = SpecialEffect.isEffective(SBSDSpecialEffects.ARCANE_A.get(), expLevel) && state.hasSpecialEffect(SBSDSpecialEffects.ARCANE_A.getId());
        boolean withThreeFingers = SpecialEffect.isEffective(SBSDSpecialEffects.THREE_FINGERS.get(), expLevel) && state.hasSpecialEffect(SBSDSpecialEffects.THREE_FINGERS.getId());
        int baseMadnessToTarget = FrenziedFlame.getFinalMadness(attacker, expLevel, withArcane, withThreeFingers);

        Vec3 eyePos = attacker.m_146892_();
        Vec3 startPos = attacker.m_20182_().m_82520_(0, attacker.m_20206_() + 0.2f, 0);
        Vec3 lookVec = attacker.m_20154_();

        spawnHeadParticles(serverLevel, startPos);
        // Self-madness is 4% of m_21233_ with a floor of 4: 200 gives 8, and 50 gives 4.
        FrenziedFlame.addMadness(attacker, attacker, (int) Math.max(4, attacker.m_21233_() * 0.04f));

        // The attacker's box is swept RANGE blocks along the look vector, then grown 3 blocks on
        // every side.
        AABB searchBox = attacker.m_20191_().m_82369_(lookVec.m_82490_(RANGE)).m_82400_(3.0);
        List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, searchBox,
                e -> e != attacker && !e.m_5833_() && e.m_6087_());
        for (LivingEntity target : targets) {
            Vec3 toTarget = target.m_146892_().m_82546_(eyePos).m_82541_();
            // A dot product above 0.7 keeps targets within roughly 45.6 degrees of the look
            // direction, and each one must also pass a 75% roll.
            if (lookVec.m_82526_(toTarget) > 0.7 && serverLevel.f_46441_.m_188501_() < 0.75f) {
                AttackManager.doMeleeAttack(attacker, target, true, false, 0.3f);
                // Targets get 60% of the base madness, truncated: 25 gives 15.
                FrenziedFlame.addMadness(target, attacker, (int) (baseMadnessToTarget * 0.6f));

                Vec3 endPos = target.m_20182_().m_82520_(0, target.m_20206_(), 0);
                FrenziedBurst.drawFrenziedParticleCurve(serverLevel, startPos, endPos, 32);
                // Half of the hits, on average, get a second 16-point curve.
                if (serverLevel.f_46441_.m_188499_()) {
                    FrenziedBurst.drawFrenziedParticleCurve(serverLevel, startPos, endPos, 16);
                }
            }
        }
    }

    private static void spawnHeadParticles(ServerLevel level, Vec3 headPos) {
        level.m_8767_(FrenziedFlame.FRENZY_PARTICLE_1,
                headPos.f_82479_, headPos.f_82480_, headPos.f_82481_,
                5, 0.2, 0.2, 0.2, 0.02);
        level.m_8767_(FrenziedFlame.FRENZY_PARTICLE_2,
                headPos.f_82479_, headPos.f_82480_, headPos.f_82481_,
                10, 0.25, 0.25, 0.25, 0.05);
    }

}
