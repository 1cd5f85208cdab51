/*
 * Swaps the float literal 0.83 in the targeted class's apply(LivingEntity, float) for 0.99. If
 * apply multiplies its float argument by that literal, an input of 20 comes back as 19.8 instead
 * of 16.6.
 */
package com.cyvebex.slashblade_sendims.mixin.terracurio;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Pseudo
@Mixin(
        targets = "org.confluence.terra_curio.item.curio.expert.WormScarf",
        remap = false
)
public abstract class WormScarfMixin {

    private static final float DAMAGE_TAKEN_MULTIPLIER = 0.99f;

    /**
     * With no ordinal given, each 0.83F literal in that method is replaced, and the incoming
     * original value is ignored.
     */
    @ModifyConstant(
            method = "apply(Lnet/minecraft/world/entity/LivingEntity;F)F",
            constant = @Constant(floatValue = 0.83F),
            remap = false
    )
    private static float sendims$damageTakenMultiplier(float original) {
        return DAMAGE_TAKEN_MULTIPLIER;
    }
}
