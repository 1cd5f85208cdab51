// Stand-in for Minecraft's ServerChunkCache: a server level's chunk source, holding its generator (not the real class).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ChunkGenerator generator;
    /**
     * A fresh state with no tie to the seed, unlike Minecraft, which builds it from the level's
     * seed.
     */
    private final RandomState randomState = new RandomState();

    public ServerChunkCache(ChunkGenerator generator) {
        this.generator = generator;
    }

    /** getGenerator */
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** randomState: the generator's noise state */
    public RandomState m_214994_() {
        return randomState;
    }
}
