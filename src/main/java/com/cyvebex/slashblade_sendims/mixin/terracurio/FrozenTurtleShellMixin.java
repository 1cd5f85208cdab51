/*
 * Swaps the float literal 0.75 in the targeted class's apply(LivingEntity, float) for 0.95. If
 * apply multiplies its float argument by that literal, an input of 20 comes back as 19 instead of
 * 15.
 */
package com.cyvebex.slashblade_sendims.mixin.terracurio;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Pseudo
@Mixin(
        targets = "org.confluence.terra_curio.item.curio.combat.FrozenTurtleShell",
        remap = false
)
public abstract class FrozenTurtleShellMixin {

    private static final float DAMAGE_TAKEN_MULTIPLIER = 0.95f;

    /**
     * Every 0.75F literal in that method is replaced, because the constant selector sets no
     * ordinal; the original value passed in is ignored.
     */
    @ModifyConstant(
            method = "apply(Lnet/minecraft/world/entity/LivingEntity;F)F",
            constant = @Constant(floatValue = 0.75F),
            remap = false
    )
    private static float sendims$damageTakenMultiplier(float original) {
        return DAMAGE_TAKEN_MULTIPLIER;
    }
}
