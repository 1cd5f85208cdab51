/*
 * Holds the fixed numbers and small pure functions for the Holy Sword effects, with no state; each
 * royal or normal value is chosen by a boolean flag.
 */
package com.cyvebex.slashblade_sendims.se;

public final class HolySwordRules {
    public static final int NORMAL_HITS = 20;
    public static final int ROYAL_HITS = 14;
    public static final int NORMAL_DURATION = 100;
    public static final int ROYAL_DURATION = 140;
    public static final double DAMAGE_PER_LEVEL = 0.05;
    public static final double WIND_DISTANCE_SQUARED = 36d;
    public static final float WIND_MULTIPLIER = 0.9F;
    public static final float CALIBURN_OPENING = 3F;
    public static final float CALIBURN_FINISH = 10F;

    private HolySwordRules() {
    }

    public static int requiredHits(boolean royal) {
        return royal ? ROYAL_HITS : NORMAL_HITS;
    }

    public static int amplifier(boolean royal) {
        return royal ? 2 : 1;
    }

    public static int duration(boolean royal) {
        return royal ? ROYAL_DURATION : NORMAL_DURATION;
    }

    /**
     * Clamps to 0..20, so addHit(-3) gives 1 and addHit(20) stays 20; the royal count can also
     * climb to this normal cap.
     */
    public static int addHit(int current) {
        return Math.min(NORMAL_HITS, Math.max(0, current) + 1);
    }

    public static boolean ready(int current, boolean royal) {
        return current >= requiredHits(royal);
    }

    /**
     * Each amplifier step adds 0.05 above a base step, so amplifier 1 gives 1 + 0.05 * 2 = 1.10.
     */
    public static double damageMultiplier(int amplifier) {
        return 1D + DAMAGE_PER_LEVEL * (amplifier + 1);
    }

    public static boolean outsideWindRange(double distanceSquared) {
        return distanceSquared > WIND_DISTANCE_SQUARED;
    }

    /**
     * Pulses 0 and 1 give 2, pulse 2 gives 3, and any other value throws; excaliburMagic returns
     * the same results.
     */
    public static float excaliburPhysical(int pulse) {
        if (pulse < 0 || pulse > 2) throw new IllegalArgumentException("Invalid light pulse: " + pulse);
        return pulse == 2 ? 3F : 2F;
    }

    public static float excaliburMagic(int pulse) {
        return excaliburPhysical(pulse);
    }
}
