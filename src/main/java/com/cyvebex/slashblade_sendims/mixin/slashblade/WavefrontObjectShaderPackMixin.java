/*
 * Wraps the vertex consumer handed to four OBJ tessellation methods with
 * ShaderPackBladeRendering.wrap, so blade models are drawn through that wrapper.
 */
package com.cyvebex.slashblade_sendims.mixin.slashblade;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyvebex.slashblade_sendims.client.compat.ShaderPackBladeRendering;

import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = WavefrontObject.class, remap = false)
public abstract class WavefrontObjectShaderPackMixin {

    /**
     * Swapping the argument at HEAD, before any vertex is written, sends every vertex the method
     * emits to the returned consumer.
     */
    @ModifyVariable(
            method = {"tessellateAll", "tessellateOnly", "tessellatePart", "tessellateAllExcept"},
            at = @At("HEAD"),
            argsOnly = true
    )
    private VertexConsumer sdbf$plainUnderShaderPack(VertexConsumer parent) {
        return ShaderPackBladeRendering.wrap(parent);
    }
}
