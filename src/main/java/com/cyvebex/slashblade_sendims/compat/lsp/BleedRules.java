package com.cyvebex.slashblade_sendims.compat.lsp;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Pure bleed-amount arithmetic.
 */
public final class BleedRules {
    // Per-hit model: every hit applies a fixed base plus a share of the
    // attacker's attack damage.
    public static final int PER_HIT_FLAT = 30;
    public static final double PER_HIT_ATTACK_RATIO = 2.0D;
    public static final float BURST_LOST_HEALTH_RATIO = 0.15F;
    public static final int BURST_HITS = 4;

    private BleedRules() {
    }

    /**
     * The cap on accumulated bleed: the target's max health, at least 1.
     */
    public static int limit(LivingEntity target) {
        // Floor of max health, raised to 1 so a target with under 1 max health still has a nonzero
        // cap; for 20.0 health the cap is 20.
        return Math.max(1, (int) Math.floor(target.m_21233_()));
    }

    /** Bleed one qualifying hit adds, a pure function of the attack amount. */
    public static int perHit(double attack) {
        // Negative attack counts as 0; for attack 7.5 this gives 30 + floor(15.0) = 45.
        return PER_HIT_FLAT + (int) Math.floor(Math.max(0.0D, attack) * PER_HIT_ATTACK_RATIO);
    }

    /** Burst damage: a share of the lost health plus the attack amount. */
    public static float burstDamage(float maxHealth, float health, double attack) {
        float lost = Math.max(0.0F, maxHealth - health);
        // Health above max counts as no loss; max 40, health 20, attack 6 gives 20 * 0.15 + 6 =
        // 9.0.
        return lost * BURST_LOST_HEALTH_RATIO + (float) Math.max(0.0D, attack);
    }

    public static double attackOf(Entity attacker) {
        if (!(attacker instanceof LivingEntity living)) return 0.0D;
        AttributeInstance attack = living.m_21051_(Attributes.f_22281_);
        // Non-living attackers and missing attack attributes both count as 0 attack.
        return attack == null ? 0.0D : attack.m_22135_();
    }

    public static final int DECAY_DELAY_TICKS = 100;   // 5 s after the hit
    public static final int DECAY_INTERVAL_TICKS = 20; // 1 s between doublings
    public static final int DECAY_START_PERCENT = 1;
    public static final int DECAY_MAX_PERCENT = 16;

    /**
     * Nothing is drained during the first 5 seconds after a hit; then, once per
     * second, the drain starts at 1 % of the limit and doubles each second,
     * clamped at 16 %.
     *
     * @param unhurtTicks ticks since the last hit
     * @return the percentage to drain this tick (0 means no drain this tick)
     */
    public static int decayPercent(long unhurtTicks) {
        if (unhurtTicks < DECAY_DELAY_TICKS) return 0;
        long since = unhurtTicks - DECAY_DELAY_TICKS;
        // Drain happens only on whole-second ticks after the delay: ticks 100, 120, 140 and so on.
        if (since % DECAY_INTERVAL_TICKS != 0) return 0;
        long step = since / DECAY_INTERVAL_TICKS; // 0 at the 5 s mark, +1 per second
        long percent = DECAY_START_PERCENT;
        // The loop stops at the cap, so a large step cannot overflow the shift; steps 0..4 give 1,
        // 2, 4, 8, 16 and every later step stays at 16.
        for (long i = 0; i < step && percent < DECAY_MAX_PERCENT; i++) percent <<= 1;
        return (int) Math.min(DECAY_MAX_PERCENT, percent);
    }

    /** Bleed removed this tick, rounded up so a sliver always clears. */
    public static int decayAmount(int limit, long unhurtTicks) {
        int percent = decayPercent(unhurtTicks);
        if (percent <= 0) return 0;
        // Limit 20 at 1 % is 0.2, which rounds up to 1; at 16 % it is 3.2, which becomes 4.
        return Math.max(1, (int) Math.ceil(limit * percent / 100.0D));
    }
}
