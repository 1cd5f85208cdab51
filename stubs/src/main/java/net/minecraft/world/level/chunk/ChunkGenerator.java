// Stand-in for Minecraft's ChunkGenerator: a dimension's sea level and the biome its columns start with (not the real class).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private final int seaLevel;
    private final Holder<Biome> biome;

    /** The stand-in generator places no terrain; its biome source is a fixed biome. */
    public ChunkGenerator(int seaLevel, Holder<Biome> biome) {
        this.seaLevel = seaLevel;
        this.biome = biome;
    }

    /** getBaseColumn: the blocks the generator puts in the column, bottom up; this one puts none */
    public NoiseColumn m_214184_(int x, int z, Level level, RandomState randomState) {
        return new NoiseColumn(level.m_141937_(), new BlockState[0]);
    }

    /** Puts the terrain into a chunk of the level the first time the chunk is loaded; this one puts none. */
    public void generate(Level level, int chunkX, int chunkZ, RandomState randomState) {
    }

    /** getSeaLevel */
    public int m_6337_() {
        return seaLevel;
    }

    /** The biome the fixed biome source gives every column. */
    public Holder<Biome> biome() {
        return biome;
    }
}
