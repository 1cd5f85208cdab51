/*
 * Brackets each ModelManager.reload call with a scope on ModelLocationMemo.CACHE when
 * modelLocationCache is on. The HEAD injector opens a scope sized by modelLocationEntries and
 * pushes its token onto a per-thread stack. The RETURN injector pops that token and chains
 * finish(token) onto the returned future, so the scope closes when the asynchronous reload
 * completes, not when reload returns. The stack lets nested reloads on one thread close their
 * tokens in last-in, first-out order.
 */
package com.cyvebex.slashblade_sendims.mixin.startup;

import com.cyvebex.slashblade_sendims.client.startup.ModelLocationMemo;
import com.cyvebex.slashblade_sendims.startup.StartupSettings;

import java.util.ArrayDeque;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ModelManager.class)
public abstract class ModelReloadScopeMixin {

    /**
     * Per-thread, so reloads started on different threads never pop each other's tokens; the deque
     * holds tokens whose HEAD injector has run but whose RETURN injector has not.
     */
    @Unique
    private static final ThreadLocal<ArrayDeque<Long>> sendims$tokens =
            ThreadLocal.withInitial(ArrayDeque::new);

    @Inject(method = "reload", at = @At("HEAD"))
    private void sendims$begin(
            PreparableReloadListener.PreparationBarrier barrier, ResourceManager resources,
            ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler,
            Executor prepare, Executor apply,
            CallbackInfoReturnable<CompletableFuture<Void>> callback
    ) {
        if (StartupSettings.INSTANCE.modelLocationCache) {
            sendims$tokens.get().push(ModelLocationMemo.CACHE.begin(
                    StartupSettings.INSTANCE.modelLocationEntries));
            }
    }

    @Inject(method = "reload", at = @At("RETURN"), cancellable = true)
    private void sendims$end(
            PreparableReloadListener.PreparationBarrier barrier, ResourceManager resources,
            ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler,
            Executor prepare, Executor apply,
            CallbackInfoReturnable<CompletableFuture<Void>> callback
    ) {
        if (!StartupSettings.INSTANCE.modelLocationCache) return;

        ArrayDeque<Long> stack = sendims$tokens.get();
        // Both injectors read the same flag, so this pop takes the token pushed at the head of the
        // same call.
        long token = stack.pop();
        // Removing the ThreadLocal once it is empty drops the deque from the thread; the next get
        // builds a fresh one through withInitial.
        if (stack.isEmpty()) sendims$tokens.remove();

        // whenComplete runs on success and on failure, so the scope is finished even when the
        // reload fails; the replaced future completes only after finish has run.
        callback.setReturnValue(callback.getReturnValue().whenComplete(
                (BiConsumer<Void, Throwable>) (unused, error) -> ModelLocationMemo.CACHE.finish(token)));
    }
}
