/*
 * Defines a beneficial mob effect with a fixed colour and no attribute modifiers.
 */
package com.cyvebex.slashblade_sendims.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class AvalonEffect extends MobEffect {
    public AvalonEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xf2cc55);
    }
}
