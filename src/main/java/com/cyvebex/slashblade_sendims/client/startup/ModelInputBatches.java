/*
 * Loads block model JSON and blockstate JSON in parallel for model baking. Each method first lists
 * the matching resources on the executor and copies the entries into an indexable list. It then
 * passes the list size and the configured modelWorkers count to BoundedPreparation.map, which
 * calls a per-index decoder. The resulting pairs are folded into an immutable map keyed by
 * resource location, and failures are logged instead of thrown.
 */
package com.cyvebex.slashblade_sendims.client.startup;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;
import com.cyvebex.slashblade_sendims.startup.BoundedPreparation;
import com.cyvebex.slashblade_sendims.startup.StartupSettings;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ModelInputBatches {
    private static final Logger LOGGER = LogManager.getLogger("SenDims Startup");

    private ModelInputBatches() {
    }

    public static CompletableFuture<Map<ResourceLocation, BlockModel>> models(
            ResourceManager resources, Executor executor) {
        // The listing runs on the executor too, so the calling thread only gets back the future.
        return CompletableFuture.supplyAsync(
                () -> new ArrayList<>(ModelBakery.f_244378_.m_247457_(resources).entrySet()),
                executor).thenCompose(inputs ->
                        BoundedPreparation.map(inputs.size(), StartupSettings.INSTANCE.modelWorkers, executor,
                                index -> {
                                    Map.Entry<ResourceLocation, Resource> input = inputs.get(index);
                                    // A model that fails to read or parse is logged and returns
                                    // null. map then drops that null, so the location is missing
                                    // from the result.
                                    try (Reader reader = input.getValue().m_215508_()) {
                                        return Pair.of(input.getKey(), BlockModel.m_111461_(reader));
                                    } catch (Exception error) {
                                        LOGGER.error("Failed to load model {}", input.getKey(), error);
                                        return null;
                                    }
                                })).thenApply(ModelInputBatches::map);
    }

    public static CompletableFuture<Map<ResourceLocation, List<ModelBakery.LoadedJson>>> states(
            ResourceManager resources, Executor executor) {
        return CompletableFuture.supplyAsync(
                () -> new ArrayList<>(ModelBakery.f_244202_.m_246760_(resources).entrySet()),
                executor).thenCompose(inputs ->
                        BoundedPreparation.map(inputs.size(), StartupSettings.INSTANCE.modelWorkers, executor,
                                index -> {
                                    Map.Entry<ResourceLocation, List<Resource>> input = inputs.get(index);
                                    // Each blockstate location can come from several packs, and
                                    // every pack's copy is decoded separately.
                                    List<ModelBakery.LoadedJson> decoded =
                                            new ArrayList<>(input.getValue().size());
                                    for (Resource resource : input.getValue()) {
                                        try (Reader reader = resource.m_215508_()) {
                                            JsonObject json = GsonHelper.m_13859_(reader);
                                            decoded.add(new ModelBakery.LoadedJson(
                                                    resource.m_215506_(), json));
                                        } catch (Exception error) {
                                            // A bad pack copy is skipped, but the location keeps
                                            // its other copies. If all copies fail, the location
                                            // maps to an empty list.
                                            LOGGER.error("Failed to load blockstate {} from pack {}",
                                                    input.getKey(), resource.m_215506_(), error);
                                        }
                                    }
                                    return Pair.of(input.getKey(), decoded);
                                })).thenApply(ModelInputBatches::map);
    }

    /**
     * The keys come from a map's entry set, so they are unique and no pair overwrites another.
     * Map.copyOf makes the result immutable.
     */
    private static <T> Map<ResourceLocation, T> map(List<Pair<ResourceLocation, T>> values) {
        Map<ResourceLocation, T> result = new HashMap<>(values.size());
        for (Pair<ResourceLocation, T> pair : values) {
            if (pair != null) result.put(pair.getFirst(), pair.getSecond());
        }
        return Map.copyOf(result);
    }
}
