/*
 * Writes two resource packs, base and top, into a temporary folder and runs
 * ModelInputBatches.models and states on the common fork-join pool. models must return one
 * BlockModel per parseable model file, keyed by its full path, and drop the file that is not valid
 * JSON. states must keep one list per blockstate path, with one entry per pack whose file parsed,
 * in pack order, each tagged with its pack name. A broken file in one pack therefore drops only
 * that pack's entry.
 */
package com.cyvebex.slashblade_sendims.client.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;

import com.google.gson.JsonParser;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.PackFolders;
import standin.StandInHost;

class ModelInputBatchesTest {
    @TempDir
    Path packs;

    private final StandInHost host = StandInHost.load(Dist.CLIENT);

    /**
     * Each file goes under <pack>/assets/minecraft/<path>, with folders created as needed.
     */
    private void write(String pack, String path, String text) throws Exception {
        Path file = packs.resolve(pack).resolve("assets/minecraft").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    @Test
    void keepsEveryInputWithItsOwnResultAndDropsFailedOnes() throws Exception {
        // Twelve models, m0 to m11, each naming block/cube as parent, plus broken.json, whose lone
        // brace cannot parse.
        for (int i = 0; i < 12; i++) write("base", "models/block/m" + i + ".json", "{\"parent\": \"block/cube\"}");
        write("base", "models/block/broken.json", "{");
        write("base", "blockstates/stone.json", "{\"variants\": {\"\": {\"model\": \"block/m1\"}}}");
        write("base", "blockstates/dirt.json", "{\"variants\": {\"\": {\"model\": \"block/m2\"}}}");
        write("top", "blockstates/stone.json", "not json");
        write("top", "blockstates/dirt.json", "{\"variants\": {\"\": {\"model\": \"block/m3\"}}}");
        // Packs are listed base then top, and that is the order the state lists must keep.
        PackFolders resources = new PackFolders(List.of(packs.resolve("base"), packs.resolve("top")));

        Map<ResourceLocation, BlockModel> models = ModelInputBatches.models(resources, ForkJoinPool.commonPool()).join();
        Set<ResourceLocation> loaded = new java.util.HashSet<>();
        // Keys keep the models/ prefix and the .json suffix.
        for (int i = 0; i < 12; i++) loaded.add(new ResourceLocation("minecraft", "models/block/m" + i + ".json"));
        assertEquals(loaded, models.keySet());

        Map<ResourceLocation, List<ModelBakery.LoadedJson>> states = ModelInputBatches.states(resources, ForkJoinPool.commonPool()).join();
        assertEquals(Set.of(new ResourceLocation("minecraft", "blockstates/stone.json"), new ResourceLocation("minecraft", "blockstates/dirt.json")),
                states.keySet());
        // The top pack's stone file is broken: only the base pack's stays, while dirt keeps both packs in order.
        List<ModelBakery.LoadedJson> stone = states.get(new ResourceLocation("minecraft", "blockstates/stone.json"));
        assertEquals(List.of("base"), stone.stream().map(ModelBakery.LoadedJson::source).toList());
        // Base's stone entry is compared as a parsed JSON tree, not as text.
        assertEquals(JsonParser.parseString("{\"variants\": {\"\": {\"model\": \"block/m1\"}}}"), stone.get(0).data());
        List<ModelBakery.LoadedJson> dirt = states.get(new ResourceLocation("minecraft", "blockstates/dirt.json"));
        assertEquals(List.of("base", "top"), dirt.stream().map(ModelBakery.LoadedJson::source).toList());
        // Entry 1 of the dirt list is the top pack's file, which names block/m3.
        assertEquals(JsonParser.parseString("{\"variants\": {\"\": {\"model\": \"block/m3\"}}}"), dirt.get(1).data());
    }
}
