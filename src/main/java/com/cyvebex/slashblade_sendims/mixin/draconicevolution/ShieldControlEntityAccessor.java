/*
 * Exposes the shield entity's applyDamageModifiers so code outside its class can call it.
 */
package com.cyvebex.slashblade_sendims.mixin.draconicevolution;

import com.brandon3055.draconicevolution.api.modules.entities.ShieldControlEntity;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = ShieldControlEntity.class, remap = false)
public interface ShieldControlEntityAccessor {
    /**
     * The method takes a damage source and amount and returns the float that the shield's
     * applyDamageModifiers produces.
     */
    @Invoker("applyDamageModifiers")
    float sendims$applyDamageModifiers(DamageSource source, float damage);
}
