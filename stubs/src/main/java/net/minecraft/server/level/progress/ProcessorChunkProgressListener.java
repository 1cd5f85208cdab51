// Stand-in for Minecraft's ProcessorChunkProgressListener: a mixin target of slashblade_sendims; it hands chunk loading progress on to another listener, and the stand-in server reports none (not the real class).
package net.minecraft.server.level.progress;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;

public class ProcessorChunkProgressListener {
    /**
     * Does nothing, unlike Minecraft's, which passes the change on to the wrapped listener.
     */
    public void onStatusChange(ChunkPos pos, @Nullable ChunkStatus status) {
    }

    public void start() {
    }

    public void stop() {
    }
}
