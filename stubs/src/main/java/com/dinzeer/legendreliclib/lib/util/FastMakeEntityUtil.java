// Stand-in for Legend Relic Lib's FastMakeEntityUtil: shorthand for giving an effect (not the real class).
package com.dinzeer.legendreliclib.lib.util;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class FastMakeEntityUtil {
    /** How long a shorthand effect lasts in the stand-in; the library's own length is not known here. */
    private static final int DURATION = 200;

    /** Gives the effect at the level (its amplifier). */
    public static void FastEffect(LivingEntity entity, MobEffect effect, int level) {
        entity.m_7292_(new MobEffectInstance(effect, DURATION, level));
    }
}
