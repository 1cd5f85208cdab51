// Stand-in for Minecraft's ChunkProgressListener: told how loading the spawn chunks goes (not the real interface).
package net.minecraft.server.level.progress;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;

public interface ChunkProgressListener {
    void onStatusChange(ChunkPos pos, @Nullable ChunkStatus status);

    void start();

    void stop();
}
