// Stand-in for Minecraft's ProcessorChunkProgressListener: hands progress on to another listener on its executor (not the real class).
package net.minecraft.server.level.progress;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;

public class ProcessorChunkProgressListener implements ChunkProgressListener {
    private final ChunkProgressListener delegate;
    private final Executor executor;

    public ProcessorChunkProgressListener(ChunkProgressListener delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onStatusChange(ChunkPos pos, @Nullable ChunkStatus status) {
        executor.execute(() -> delegate.onStatusChange(pos, status));
    }

    @Override
    public void start() {
        executor.execute(delegate::start);
    }

    @Override
    public void stop() {
        executor.execute(delegate::stop);
    }
}
