/*
 * Takes over drawing of the grinder's sword when the grinderGeometry option is on. At rest, a
 * per-renderer GrinderSwordGeometry draws the sword and the original renderSword is cancelled.
 * While animated, each model draw is offered to that same object first. Turning the option off
 * clears its cache and restores the stock drawing.
 */
package com.cyvebex.slashblade_sendims.mixin.draconicevolution;

import codechicken.lib.render.CCModel;
import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.vec.Vector3;

import com.brandon3055.draconicevolution.client.render.tile.RenderTileGrinder;
import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;
import com.cyvebex.slashblade_sendims.client.performance.GrinderSwordGeometry;

import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RenderTileGrinder.class, remap = false)
public abstract class GrinderGeometryMixin {
    @Shadow @Final private CCModel swordModel;
    @Shadow @Final private static double[] ROTATION_MAP;
    /**
     * There is one cache per renderer instance. It is held only by this mixin and cleared whenever
     * the option is found off.
     */
    @Unique private final GrinderSwordGeometry sdbf$geometry = new GrinderSwordGeometry();

    // When the sword is at rest (progress zero or one) and has no target, the
    // cached geometry submits it and DE's own render is skipped.
    @Inject(method = "renderSword", at = @At("HEAD"), cancellable = true)
    private void sdbf$idle(
            CCRenderState state, Direction facing, double height, Vector3 inVector, Vector3 outVector,
            double renderProgress, float partialTicks, CallbackInfo callback
    ) {
        if (!ClientPerformanceOptions.grinderGeometry) {
            // Clearing here means nothing cached is kept while the option is off, so it cannot be
            // reused after the option is turned back on.
            sdbf$geometry.clear();
            return;
        }

        // A facing whose value is 2 becomes index 0. Values below 2 give a negative index, which
        // the bounds check below rejects.
        int rotationIndex = facing.m_122411_() - 2;
        // Every check must pass and idle must return true for the original method to be skipped.
        // Otherwise the original renderSword runs.
        if ((renderProgress == 0.0D || renderProgress == 1.0D)
                && outVector == null
                && rotationIndex >= 0
                && rotationIndex < ROTATION_MAP.length
                && sdbf$geometry.idle(
                swordModel, state, rotationIndex, height, ROTATION_MAP[rotationIndex] * 0.017453292519943
        )) {
            // Cancelling at HEAD skips the whole of the original renderSword for this call.
            callback.cancel();
        }
    }

    @Redirect(
            method = "renderSword",
            at = @At(value = "INVOKE",
                    target = "Lcodechicken/lib/render/CCModel;render(Lcodechicken/lib/render/CCRenderState;[Lcodechicken/lib/render/pipeline/IVertexOperation;)V")
    )
    private void sdbf$submit(CCModel model, CCRenderState state, IVertexOperation[] ops) {
        // If the option is off, or animated returns false, the model is drawn the normal way.
        if (!ClientPerformanceOptions.grinderGeometry
                || !sdbf$geometry.animated(model, state, ops)) {
            model.render(state, ops);
        }
    }
}
