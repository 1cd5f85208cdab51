/*
 * Hooks a chunk renderer in a Sodium compatibility layer that may not be installed; @Pseudo lets
 * the mixin target it by class name alone.
 */
package com.cyvebex.slashblade_sendims.mixin.sketchrender;

import com.cyvebex.slashblade_sendims.client.performance.SketchIndexCapacity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Raises the element count used in render to at least the configured
 * index capacity.
 */
@Pseudo
@Mixin(targets = "rogo.sketch.compat.sodium.IndirectDrawChunkRenderer", remap = false)
public abstract class SketchIndirectChunkRendererMixin {

    /**
     * With require = 0, loading goes on if no store to maxElement is found. When one is found, the
     * stored value becomes the larger of the two, so 4096 against 8192 stores 8192.
     */
    @ModifyVariable(method = "render", at = @At("STORE"),
            name = "maxElement", remap = false, require = 0)
    private int sendims$cpuMaxElement(int maxElement) {
        return Math.max(maxElement, SketchIndexCapacity.maxElements());
    }
}
