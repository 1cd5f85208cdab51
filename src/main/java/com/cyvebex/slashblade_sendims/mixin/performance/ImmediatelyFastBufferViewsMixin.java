/*
 * Short-circuits the batching buffer source's per-layer lookup when the layer has a fixed buffer.
 * In that case it returns a cached single-element set wrapping the fixed buffer instead of running
 * the original method. The cache is dropped when the render resource epoch changes, when the
 * option is off, or on close. This keeps views from outliving the buffers they wrap.
 */
package com.cyvebex.slashblade_sendims.mixin.performance;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;
import com.cyvebex.slashblade_sendims.client.performance.RenderOptimizationCounters;
import com.cyvebex.slashblade_sendims.client.performance.RenderResourceEpoch;
import com.cyvebex.slashblade_sendims.performance.FixedBufferViewCache;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.raphimc.immediatelyfast.feature.core.BatchableBufferSource", remap = false)
public abstract class ImmediatelyFastBufferViewsMixin {
    /**
     * Layers with a fallback buffer always go through the original method, never through a fixed
     * view.
     */
    @Shadow @Final protected Map<RenderType, ?> fallbackBuffers;

    @Unique private final FixedBufferViewCache<BufferBuilder> sdbf$views = new FixedBufferViewCache<>();
    @Unique private long sdbf$epoch = -1;

    @Inject(method = "getBufferBuilder", at = @At("HEAD"), cancellable = true)
    private void sdbf$view(RenderType layer, CallbackInfoReturnable<Set<BufferBuilder>> callback) {
        long epoch = RenderResourceEpoch.current();
        // Clearing while the option is off means no stale views are served once it is re-enabled.
        if (epoch != sdbf$epoch || !ClientPerformanceOptions.fixedBufferViews) {
            sdbf$views.clear();
            sdbf$epoch = epoch;
        }
        if (ClientPerformanceOptions.fixedBufferViews && !fallbackBuffers.containsKey(layer)) {
            BufferBuilder fixed = ((BufferSourceAccessor) this).sdbf$fixedBuffers().get(layer);
            // A layer with no fixed buffer falls through to the original lookup.
            if (fixed != null) {
                if (ClientPerformanceOptions.diagnostics) {
                    RenderOptimizationCounters.fixedBufferViews++;
                }
                // Setting the return value cancels the original getBufferBuilder body.
                callback.setReturnValue(sdbf$views.view(fixed));
            }
        }
    }

    @Inject(method = "close", at = @At("RETURN"))
    private void sdbf$release(CallbackInfo callback) {
        sdbf$views.clear();
    }
}
