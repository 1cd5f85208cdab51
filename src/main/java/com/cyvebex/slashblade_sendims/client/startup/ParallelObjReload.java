/*
 * Rebuilds the blade model cache during a resource reload. Every resource under "model" ending in
 * ".obj" is collected, with the default model forced to the front, and each is parsed in parallel
 * through BoundedPreparation using up to objWorkers workers. After the reload barrier, the
 * application executor clears BladeModelManager's cache and refills it. Any model that fails to
 * parse is mapped to the default model, while a failure of the default itself fails the whole
 * reload. ObjLoadStats counters are sampled at the start so the log can report what this reload
 * added.
 */
package com.cyvebex.slashblade_sendims.client.startup;

import com.cyvebex.slashblade_sendims.startup.BoundedPreparation;
import com.cyvebex.slashblade_sendims.startup.StartupSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import mods.flammpfeil.slashblade.init.DefaultResources;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ParallelObjReload {
    private static final Logger LOGGER = LogManager.getLogger("SenDims Startup");
    private ParallelObjReload() {}

    private record Input(ResourceLocation location, Resource resource) {}
    private record Prepared(ResourceLocation location, WavefrontObject model) {}
    private record Batch(List<Prepared> models, long preparationMillis) {}

    public static CompletableFuture<Void> reload(PreparableReloadListener.PreparationBarrier barrier,
            ResourceManager resources, Executor preparation, Executor application) {
        final long start = System.nanoTime();
        // Snapshots of the running totals; the final log subtracts them so parsed and diskHits
        // cover only this reload.
        final long parsed = ObjLoadStats.PARSED.sum();
        final long hits = ObjLoadStats.DISK_HITS.sum();
        return CompletableFuture.supplyAsync(() -> {
            Map<ResourceLocation, Resource> found = resources.m_214159_("model",
                    location -> location.m_135815_().endsWith(".obj"));
            // One slot more than found, because the default model is added first even if the scan
            // did not return it.
            List<Input> inputs = new ArrayList<>(found.size() + 1);
            // The default model is looked up directly so it always sits at index 0; an IOException
            // here is rethrown unchecked and fails the returned future.
            try { inputs.add(new Input(DefaultResources.resourceDefaultModel,
                    resources.m_215593_(DefaultResources.resourceDefaultModel))); }
            catch (IOException error) { throw new CompletionException(error); }
            found.forEach((location, resource) -> {
                // Skipping the default keeps it from being parsed twice and keeps index 0 its only
                // position.
                if (!location.equals(DefaultResources.resourceDefaultModel)) inputs.add(new Input(location, resource));
            });
            return inputs;
        }, preparation).thenCompose(inputs -> BoundedPreparation.map(inputs.size(), StartupSettings.INSTANCE.objWorkers,
                preparation, index -> {
                    Input input = inputs.get(index);
                    try (InputStream stream = input.resource().m_215507_()) {
                        return new Prepared(input.location(), new WavefrontObject(input.location().toString(), stream));
                    } catch (Exception error) {
                        // Index 0 is the default model, so there is no fallback for it and the
                        // error must abort the reload.
                        if (index == 0) throw new CompletionException(error);
                        LOGGER.debug("Using default OBJ for {}", input.location(), error);
                        // A null model marks a failed parse; the apply step swaps in the fallback.
                        return new Prepared(input.location(), null);
                    }
                }))
        .thenApply(models -> new Batch(models, (System.nanoTime() - start) / 1_000_000L))
        .thenCompose(barrier::m_6769_)
        .thenAcceptAsync(batch -> {
            List<Prepared> models = batch.models();
            BladeModelManager target = BladeModelManager.getInstance();
            // Taken from the first result, which is the default model's entry; it cannot be null
            // because a failure at index 0 throws instead.
            WavefrontObject fallback = models.get(0).model();
            // Invalidating before the puts drops entries for models that no longer exist in the
            // current resources.
            target.cache.invalidateAll();
            target.defaultModel = fallback;
            for (Prepared model : models)
                target.cache.put(model.location(), model.model() == null ? fallback : model.model());
            LOGGER.info(
                    "OBJ reload: models={} workers={} parsed={} diskHits={} fallbackParses={} preparationMs={} totalWithBarrierMs={}",
                    models.size(), StartupSettings.INSTANCE.objWorkers,
                    ObjLoadStats.PARSED.sum() - parsed, ObjLoadStats.DISK_HITS.sum() - hits,
                    ObjLoadStats.FALLBACKS.sum(), batch.preparationMillis(),
                    (System.nanoTime() - start) / 1_000_000L);
            ObjParserBridge.maintain();
        }, application);
    }
}
