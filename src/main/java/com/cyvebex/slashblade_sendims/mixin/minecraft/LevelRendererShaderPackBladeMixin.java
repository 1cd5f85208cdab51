/*
 * Sets a flag in ShaderPackBladeRendering to true at the start of level rendering and false when
 * it returns, so code consulted during the level pass can tell it is inside that pass.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import com.cyvebex.slashblade_sendims.client.compat.ShaderPackBladeRendering;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererShaderPackBladeMixin {
    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void sdbf$beginLevel(final CallbackInfo ci) {
        ShaderPackBladeRendering.setRenderingLevel(true);
    }

    @Inject(method = "renderLevel", at = @At("RETURN"))
    private void sdbf$endLevel(final CallbackInfo ci) {
        ShaderPackBladeRendering.setRenderingLevel(false);
    }
}
