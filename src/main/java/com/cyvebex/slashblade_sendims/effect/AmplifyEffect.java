/*
 * Defines a beneficial mob effect whose constructor passes a MULTIPLY_BASE modifier on
 * Attributes.f_22281_ to m_19472_ under a fixed UUID string.
 */
package com.cyvebex.slashblade_sendims.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class AmplifyEffect extends MobEffect {

    public static final double ATTACK_PER_LEVEL = 0.05d;

    private static final String MODIFIER_UUID = "3d7b6a52-0c41-4f7e-9b1d-6e2a8c5f4a17";

    public AmplifyEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xE0582A);
        // MULTIPLY_BASE adds amount times the base value, so 0.05 on a base of 10 adds 0.5.
        this.m_19472_(Attributes.f_22281_, MODIFIER_UUID, ATTACK_PER_LEVEL, AttributeModifier.Operation.MULTIPLY_BASE);
    }
}
