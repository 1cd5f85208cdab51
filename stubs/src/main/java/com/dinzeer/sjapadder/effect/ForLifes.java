// Stand-in for sjap_adder's ForLifes: the For Life (life dew) effect (not the real class).
package com.dinzeer.sjapadder.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ForLifes extends MobEffect {
    public ForLifes() {
        super(MobEffectCategory.BENEFICIAL, 0x5AFF73);
    }
}
