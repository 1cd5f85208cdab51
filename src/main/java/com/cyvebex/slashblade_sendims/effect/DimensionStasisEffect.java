/*
 * Defines a harmful mob effect whose constructor passes two MULTIPLY_TOTAL modifiers to m_19472_,
 * one on Attributes.f_22279_ and one on f_22280_.
 */
package com.cyvebex.slashblade_sendims.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class DimensionStasisEffect extends MobEffect {

    public static final double SLOW_PER_LEVEL = -0.8D;

    private static final String SPEED_UUID = "c2a1e7f4-5b3d-4c8e-9a6f-7d1b2c3e4f51";
    /**
     * The two UUIDs differ only in their last digit, which keeps the two modifiers distinct.
     */
    private static final String FLYING_UUID = "c2a1e7f4-5b3d-4c8e-9a6f-7d1b2c3e4f52";

    public DimensionStasisEffect() {
        super(MobEffectCategory.HARMFUL, 0x2B3F8F);
        // An amount of -0.8 with MULTIPLY_TOTAL multiplies the total by 0.2, so a value of 0.1
        // drops to 0.02.
        this.m_19472_(Attributes.f_22279_, SPEED_UUID, SLOW_PER_LEVEL, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22280_, FLYING_UUID, SLOW_PER_LEVEL, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

}
