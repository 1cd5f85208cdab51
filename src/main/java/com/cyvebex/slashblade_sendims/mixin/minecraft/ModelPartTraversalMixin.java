/*
 * Caches the flattened result of getAllParts for each model part. The first call captures a
 * TopologySnapshot over the part tree, using the children map exposed through ModelTopologyAccess.
 * Later calls return a stream from that snapshot and cancel the normal traversal. A change in
 * RenderResourceEpoch clears the cache. A part whose children no longer match, or whose snapshot
 * cannot be captured, is marked dynamic and left to the normal traversal until the next epoch.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import com.cyvebex.slashblade_sendims.client.performance.RenderResourceEpoch;
import com.cyvebex.slashblade_sendims.performance.ModelTopologyAccess;
import com.cyvebex.slashblade_sendims.performance.TopologySnapshot;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ModelPart.class, priority = 900)
public abstract class ModelPartTraversalMixin implements ModelTopologyAccess {
    @Shadow
    @Final
    private Map<String, ModelPart> f_104213_;

    @Unique
    private static final Function<ModelPart, Map<?, ModelPart>> sdbf$children = part -> ((ModelTopologyAccess) part).sdbf$getChildren();

    /**
     * Passed to the snapshot capture as a test that a part's runtime class is exactly ModelPart
     * and not a subclass.
     */
    @Unique
    private static final Predicate<ModelPart> sdbf$vanilla = part -> part.getClass() == ModelPart.class;

    @Unique
    private TopologySnapshot<ModelPart> sdbf$topology;

    @Unique
    private boolean sdbf$dynamic;

    /**
     * Starts at -1 so that a first call normally sees a new epoch and resets the cached state.
     */
    @Unique
    private long sdbf$epoch = -1L;

    @Override
    public Map<String, ModelPart> sdbf$getChildren() {
        return this.f_104213_;
    }

    @Inject(method = "getAllParts", at = @At("HEAD"), cancellable = true)
    private void sdbf$traverse(final CallbackInfoReturnable<Stream<ModelPart>> callback) {
        final long epoch = RenderResourceEpoch.current();
        if (epoch != this.sdbf$epoch) {
            this.sdbf$epoch = epoch;
            this.sdbf$topology = null;
            this.sdbf$dynamic = false;
        }

        if (this.sdbf$dynamic) {
            return;
        }

        // A snapshot that no longer matches the live children means the tree changed, so caching
        // stops for this part until the epoch moves.
        if (this.sdbf$topology != null && !this.sdbf$topology.matches(sdbf$children)) {
            this.sdbf$topology = null;
            this.sdbf$dynamic = true;
            return;
        }

        if (this.sdbf$topology == null) {
            this.sdbf$topology = TopologySnapshot.capture((ModelPart) (Object) this, sdbf$children, sdbf$vanilla);
            // A null capture is handled the same way, and this part falls back to the normal
            // traversal.
            if (this.sdbf$topology == null) {
                this.sdbf$dynamic = true;
                return;
            }
        }
        callback.setReturnValue(this.sdbf$topology.stream());
    }
}
