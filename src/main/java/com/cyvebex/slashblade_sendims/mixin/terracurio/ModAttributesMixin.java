/*
 * Passes the attribute returned by the targeted class's getArmorPass to
 * TerraCurioArmorPass.replaceDuringArmorAbsorb and returns the replacement when one is given; a
 * null from that helper keeps the original result. The helper is the same one whose enter and exit
 * calls LivingEntityArmorPassMixin makes around getDamageAfterArmorAbsorb.
 */
package com.cyvebex.slashblade_sendims.mixin.terracurio;

import com.cyvebex.slashblade_sendims.compat.terracurio.TerraCurioArmorPass;

import net.minecraft.world.entity.ai.attributes.Attribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        targets = "org.confluence.terra_curio.misc.ModAttributes",
        remap = false
)
public abstract class ModAttributesMixin {

    /**
     * Injecting at RETURN with cancellable lets the callback read and override the value the
     * method has already computed.
     */
    @Inject(method = "getArmorPass", at = @At("RETURN"), cancellable = true, remap = false)
    private static void sendims$skipDuplicateArmorPierce(
            CallbackInfoReturnable<Attribute> callback
    ) {
        Attribute replacement =
                TerraCurioArmorPass.replaceDuringArmorAbsorb(callback.getReturnValue());
        if (replacement != null) callback.setReturnValue(replacement);
    }
}
