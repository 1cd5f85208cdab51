/*
 * Writes OBJ files into a temporary pack and runs ParallelObjReload.reload. Afterwards
 * BladeModelManager must hold the slashblade default model and one cache entry per model path. The
 * default model must sit in place of each file that fails to parse. When the default model is
 * broken or absent, the returned future must instead fail on join with CompletionException.
 */
package com.cyvebex.slashblade_sendims.client.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ForkJoinPool;

import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.init.DefaultResources;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.PackFolders;
import standin.StandInHost;

class ParallelObjReloadTest {
    /**
     * One triangle in a single group named by the format argument, so each loaded model can be
     * told apart by its group name.
     */
    private static final String TRIANGLE = "v 0 0 0\nv 1 0 0\nv 0 1 0\ng %s\nf 1 2 3\n";

    @TempDir
    Path pack;

    private final StandInHost host = StandInHost.load(Dist.CLIENT);

    private void write(String namespace, String path, String text) throws Exception {
        Path file = pack.resolve("assets").resolve(namespace).resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /**
     * Passes CompletableFuture::completedFuture as the first argument, the common pool, and
     * Runnable::run, which runs any task handed to it straight away on the calling thread.
     */
    private static CompletableFuture<Void> reload(PackFolders resources) {
        return ParallelObjReload.reload(CompletableFuture::completedFuture, resources, ForkJoinPool.commonPool(), Runnable::run);
    }

    @Test
    void fillsTheCacheWithTheDefaultModelFirstAndInPlaceOfBrokenOnes() throws Exception {
        write("slashblade", "model/blade.obj", TRIANGLE.formatted("blade"));
        write("slashblade_sendims", "model/good.obj", TRIANGLE.formatted("good"));
        // Vertex 1 does not exist.
        write("slashblade_sendims", "model/broken.obj", "f 1 2 3\n");
        reload(new PackFolders(List.of(pack))).join();

        BladeModelManager models = BladeModelManager.getInstance();
        assertEquals("blade", models.defaultModel.groupObjects.get(0).name);
        // The default model is cached under DefaultResources.resourceDefaultModel as that same
        // instance.
        assertSame(models.defaultModel, models.cache.getIfPresent(DefaultResources.resourceDefaultModel));
        // broken.obj maps to the very default instance rather than being left out of the cache.
        assertSame(models.defaultModel, models.cache.getIfPresent(new ResourceLocation("slashblade_sendims", "model/broken.obj")));
        assertNotSame(models.defaultModel, models.cache.getIfPresent(new ResourceLocation("slashblade_sendims", "model/good.obj")));
        assertEquals("good", models.cache.getIfPresent(new ResourceLocation("slashblade_sendims", "model/good.obj")).groupObjects.get(0).name);
        // Three entries in all, one for each file written.
        assertEquals(3, models.cache.size());
    }

    @Test
    void aBrokenDefaultModelFailsTheReload() throws Exception {
        // Only the default file is broken here; a good sibling model does not stop the reload from
        // failing.
        write("slashblade", "model/blade.obj", "f 1 2 3\n");
        write("slashblade_sendims", "model/good.obj", TRIANGLE.formatted("good"));
        // join wraps the reload's failure in a CompletionException.
        assertThrows(CompletionException.class, () -> reload(new PackFolders(List.of(pack))).join());
        // Without any default model there is nothing to reload from either.
        assertThrows(CompletionException.class, () -> reload(new PackFolders(List.of())).join());
    }
}
