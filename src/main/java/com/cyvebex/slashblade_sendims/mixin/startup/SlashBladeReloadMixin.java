/*
 * Replaces the reload of the targeted model resource loader with ParallelObjReload.reload when
 * parallelObjPreparation is on; otherwise the original reload runs unchanged. Only the barrier,
 * the resource manager and the two executors are passed on, so the two profilers go unused on that
 * path.
 */
package com.cyvebex.slashblade_sendims.mixin.startup;

import com.cyvebex.slashblade_sendims.client.startup.ParallelObjReload;
import com.cyvebex.slashblade_sendims.startup.StartupSettings;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import mods.flammpfeil.slashblade.client.renderer.event.ModelResourceLoader;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ModelResourceLoader.class)
public abstract class SlashBladeReloadMixin {

    @Inject(method = "reload", at = @At("HEAD"), cancellable = true)
    private void sendims$parallelReload(
            PreparableReloadListener.PreparationBarrier barrier, ResourceManager resources,
            ProfilerFiller preparationProfiler, ProfilerFiller applicationProfiler,
            Executor preparation, Executor application,
            CallbackInfoReturnable<CompletableFuture<Void>> callback
    ) {
        // Cancelling at HEAD with a return value means the original body never runs. The barrier
        // is handed over so the replacement future can take part in the shared prepare-then-apply
        // hand-off.
        if (StartupSettings.INSTANCE.parallelObjPreparation) callback.setReturnValue(
                ParallelObjReload.reload(
                        barrier, resources, preparation, application));
        }
}
