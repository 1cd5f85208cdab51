/*
 * Defines a beneficial mob effect whose constructor passes a MULTIPLY_TOTAL modifier on
 * Attributes.f_22281_ to m_19472_ under a fixed UUID string.
 */
package com.cyvebex.slashblade_sendims.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class StormPenetrationEffect extends MobEffect {

    public static final double ATTACK_PER_LEVEL = 0.05d;

    private static final String MODIFIER_UUID = "9f2c1a44-7b3e-4d21-9a86-5d0f1e7b3c10";

    public StormPenetrationEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4fc3ff);
        // MULTIPLY_TOTAL multiplies the running total by 1 + amount, so 0.05 turns 20 into 21,
        // unlike AmplifyEffect's bonus taken from the base value only.
        this.m_19472_(Attributes.f_22281_, MODIFIER_UUID, ATTACK_PER_LEVEL, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
