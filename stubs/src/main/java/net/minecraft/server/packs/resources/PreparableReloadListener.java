// Stand-in for Minecraft's PreparableReloadListener: only what slashblade_sendims calls (not the real interface).
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    /** reload: prepares on the first executor, waits at the barrier, then applies on the second. */
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller preparationProfiler,
            ProfilerFiller applicationProfiler, Executor preparation, Executor application);

    interface PreparationBarrier {
        /** wait: completes once every listener has finished preparing. */
        <T> CompletableFuture<T> m_6769_(T value);
    }
}
