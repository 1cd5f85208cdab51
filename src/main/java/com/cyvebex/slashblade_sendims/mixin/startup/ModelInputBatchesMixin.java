/*
 * Cancels the vanilla loading of block model files and blockstate files at the head of
 * ModelManager's two static loaders when the modelInputBatches setting is on, and returns the
 * futures built by ModelInputBatches instead. Setting the JVM system property
 * lightspeed.modelInputSnapshot to true keeps the vanilla path even with the setting on. Both
 * injectors test the same condition, so models and states take the same path.
 */
package com.cyvebex.slashblade_sendims.mixin.startup;

import com.cyvebex.slashblade_sendims.client.startup.ModelInputBatches;
import com.cyvebex.slashblade_sendims.startup.StartupSettings;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Priority 1 100 is above Mixin's default of 1 000, which orders these injectors relative to other
 * default-priority mixins on ModelManager.
 */
@Mixin(value = ModelManager.class, priority = 1_100)
public abstract class ModelInputBatchesMixin {

    @Inject(method = "loadBlockModels", at = @At("HEAD"), cancellable = true)
    private static void sendims$models(
            ResourceManager resources, Executor executor,
            CallbackInfoReturnable<CompletableFuture<Map<ResourceLocation, BlockModel>>> callback
    ) {
        // Boolean.getBoolean is true only when the property exists and equals "true", ignoring
        // case, so an absent property leaves the batched path active. Setting a return value on a
        // cancellable HEAD injector skips the vanilla body entirely.
        if (StartupSettings.INSTANCE.modelInputBatches
                && !Boolean.getBoolean("lightspeed.modelInputSnapshot")) callback.setReturnValue(
                ModelInputBatches.models(resources, executor));
        }

    @Inject(method = "loadBlockStates", at = @At("HEAD"), cancellable = true)
    private static void sendims$states(
            ResourceManager resources, Executor executor,
            CallbackInfoReturnable<CompletableFuture<Map<ResourceLocation, List<ModelBakery.LoadedJson>>>> callback
    ) {
        if (StartupSettings.INSTANCE.modelInputBatches
                && !Boolean.getBoolean("lightspeed.modelInputSnapshot")) callback.setReturnValue(
                ModelInputBatches.states(resources, executor));
        }
}
