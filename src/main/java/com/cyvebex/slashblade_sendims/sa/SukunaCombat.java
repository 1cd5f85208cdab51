/*
 * Shared helpers for the domain's hits. enemy() filters targets, horizontal() flattens a facing,
 * base() reads the blade's full attack damage, and damage() lands a scaled hit through both the
 * normal hurt path and TrueDamage. base() and damage() both force the blade's onClick flag on and
 * restore its old value in a finally block. damage() also raises the per-thread counter that
 * secondary() reports.
 */
package com.cyvebex.slashblade_sendims.sa;

import com.cyvebex.slashblade_sendims.se.NamelessSeries;
import com.cyvebex.slashblade_sendims.utils.TrueDamage;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.util.AttackHelper;

import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

public final class SukunaCombat {
    // nesting depth of hits dealt through damage() on this thread
    private static final ThreadLocal<Integer> SECONDARY = ThreadLocal.withInitial(() -> 0);

    private SukunaCombat() {
    }

    public static boolean secondary() {
        return SECONDARY.get() > 0;
    }

    public static boolean enemy(LivingEntity user, LivingEntity target) {
        // Besides the general checks, players are excluded when either m_7500_ or m_5833_ holds
        // for them.
        return target != user && target.m_6084_() && !target.m_5833_()
                && !user.m_7307_(target) && target.m_6097_()
                && !target.m_7313_(user)
                && (!(target instanceof Player player) || (!player.m_7500_() && !player.m_5833_()));
    }

    public static Vec3 center(Entity entity) {
        return entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
    }

    public static Vec3 horizontal(Vec3 direction, float yaw) {
        Vec3 flat = direction.m_82542_(1.0D, 0.0D, 1.0D);
        // A near-vertical direction flattens to almost zero (squared length under 1e-8), so the
        // yaw alone supplies the direction; otherwise the flattened vector is normalized.
        return flat.m_82556_() < 1.0E-8D ? Vec3.m_82498_(0.0F, yaw) : flat.m_82541_();
    }

    public static double base(LivingEntity user, LivingEntity target) {
        ISlashBladeState state = NamelessSeries.getBladeState(user);
        if (state == null) {
            return 0.0D;
        }

        boolean clicked = state.onClick();
        state.setOnClick(true);
        try {
            // Negative results clamp to 0, and damage() treats a base of 0 as no hit.
            return Math.max(0.0D, AttackHelper.calculateTotalDamage(user, target, 1.0F, false));
        } finally {
            state.setOnClick(clicked);
        }
    }

    public static boolean damage(LivingEntity user, LivingEntity target, double base, float ratio) {
        ISlashBladeState state = NamelessSeries.getBladeState(user);
        // NaN and infinite bases are rejected along with non-positive ones.
        if (state == null || !enemy(user, target) || !Double.isFinite(base) || base <= 0.0D) {
            return false;
        }

        boolean clicked = state.onClick();
        state.setOnClick(true);
        // The counter and onClick are restored in finally, including on the early return when the
        // Forge attack hook refuses the hit.
        SECONDARY.set(SECONDARY.get() + 1);
        try {
            if (user instanceof Player player && !ForgeHooks.onPlayerAttackTarget(player, target)) {
                return false;
            }

            float before = target.m_21223_();
            // Example: a base of 12 with ratio 0.5 gives 6.
            float amount = (float) (base * ratio);
            target.f_19802_ = 0;
            DamageSource source = user instanceof Player player
                    ? user.m_269291_().m_269075_(player)
                    : user.m_269291_().m_269333_(user);
            boolean hit = target.m_6469_(source, amount);
            // TrueDamage deals the same amount again only if the target survived the normal hit;
            // either one landing counts as a hit.
            if (target.m_6084_()) {
                hit |= TrueDamage.deal(user, target, amount);
            }
            if (hit) {
                AttackHelper.handleEnchantmentsAndDurability(user, target);
                if (user instanceof Player player) {
                    // Records health lost times ten, rounded: falling from 20 to 14.5 records 55.
                    player.m_36222_(Stats.f_12928_, Math.round(Math.max(0.0F, before - target.m_21223_()) * 10.0F));
                    player.m_36399_(0.1F);
                }
            }
            return hit;
        } finally {
            SECONDARY.set(SECONDARY.get() - 1);
            state.setOnClick(clicked);
        }
    }
}
