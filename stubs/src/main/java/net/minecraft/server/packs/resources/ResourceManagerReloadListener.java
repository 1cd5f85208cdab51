// Stand-in for Minecraft's ResourceManagerReloadListener: a reload listener with nothing to prepare (not the real interface).
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    @Override
    default CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller preparationProfiler,
            ProfilerFiller applicationProfiler, Executor preparation, Executor application) {
        return barrier.m_6769_((Void) null).thenRunAsync(() -> m_6213_(manager), application);
    }

    /** onResourceManagerReload */
    void m_6213_(ResourceManager manager);
}
