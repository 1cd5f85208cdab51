/*
 * Defines a beneficial mob effect with a fixed colour and no attribute modifiers.
 */
package com.cyvebex.slashblade_sendims.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class ManaBurstEffect extends MobEffect {
    public ManaBurstEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFF0C2);
    }
}
