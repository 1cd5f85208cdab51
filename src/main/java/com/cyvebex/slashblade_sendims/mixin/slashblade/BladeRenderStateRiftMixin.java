/*
 * Routes the texture passed to three luminous blade render-type getters through
 * ZenithRiftBlade.luminous before the getter uses it.
 */
package com.cyvebex.slashblade_sendims.mixin.slashblade;

import com.cyvebex.slashblade_sendims.client.zenith.ZenithRiftBlade;

import mods.flammpfeil.slashblade.client.renderer.util.BladeRenderState;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = BladeRenderState.class, remap = false)
public abstract class BladeRenderStateRiftMixin {

    /**
     * argsOnly without an ordinal selects the single ResourceLocation parameter, and the value
     * returned here replaces it for the rest of the method body.
     */
    @ModifyVariable(
            method = {
                    "getSlashBladeBlendLuminous",
                    "getSlashBladeBlendLuminousDepthWrite",
                    "getSlashBladeBlendReverseLuminous",
            },
            at = @At("HEAD"),
            argsOnly = true
    )
    private static ResourceLocation sendims$riftCanvas(ResourceLocation base) {
        return ZenithRiftBlade.luminous(base);
    }
}
