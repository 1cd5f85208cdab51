/*
 * Removes the shield-blocking step from the modular armour handler's damage event. Each call to
 * ShieldControlEntity.tryBlockDamage(LivingDamageEvent) inside onEntityDamaged is replaced by an
 * empty method.
 */
package com.cyvebex.slashblade_sendims.mixin.draconicevolution;

import com.brandon3055.draconicevolution.api.modules.entities.ShieldControlEntity;
import com.brandon3055.draconicevolution.handlers.ModularArmorEventHandler;

import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Because the redirect body is empty, the event leaves onEntityDamaged without that call making
 * any change to it.
 */
@Mixin(value = ModularArmorEventHandler.class, remap = false)
public abstract class ModularArmorEventHandlerMixin {
    // Skips DE's shield blocking in its damage handler.
    @Redirect(
            method = "onEntityDamaged",
            at = @At(value = "INVOKE",
                    target = "Lcom/brandon3055/draconicevolution/api/modules/entities/ShieldControlEntity;tryBlockDamage(Lnet/minecraftforge/event/entity/living/LivingDamageEvent;)V")
    )
    private static void sendims$deferShield(ShieldControlEntity shield, LivingDamageEvent event) { }
}
