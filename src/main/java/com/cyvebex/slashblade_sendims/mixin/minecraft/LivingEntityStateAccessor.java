/*
 * Gives read access to the private lastDamageStamp field of LivingEntity through a generated
 * getter method.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityStateAccessor {
    @Accessor("lastDamageStamp")
    long sendims$getLastDamageStamp();
}
