// Stand-in for Minecraft's Mth: only what slashblade_sendims calls (not the real class).
package net.minecraft.util;

public class Mth {
    /** sin */
    public static float m_14031_(float value) {
        // This is exact, unlike Minecraft's Mth.sin, which reads a precomputed table and so
        // differs slightly.
        return (float) Math.sin(value);
    }

    /** floor */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    /** ceil */
    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }

    /** getSeed: a fixed scrambled number for a block position */
    public static long m_14130_(int x, int y, int z) {
        // This hashes differently from Minecraft's getSeed, so each position's seed differs from
        // the game's.
        long seed = x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
        seed ^= seed >>> 31;
        return seed * 0x94D049BB133111EBL >>> 16;
    }

    /** clamp(int) */
    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** clamp(float) */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(double) */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** randomBetween */
    public static float m_216283_(RandomSource random, float min, float max) {
        return min + random.m_188501_() * (max - min);
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        // This is exact, where Minecraft's Mth.atan2 uses a faster approximation.
        return Math.atan2(y, x);
    }

    /** wrapDegrees(float): into [-180, 180) */
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    /** lerp(float) */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** lerp(double) */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
