// Stand-in for Minecraft's ChunkGenerator: a dimension's sea level and the biome its columns start with (not the real class).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public class ChunkGenerator {
    private final int seaLevel;
    private final Holder<Biome> biome;

    /** The stand-in generator places no terrain; its biome source is a fixed biome. */
    public ChunkGenerator(int seaLevel, Holder<Biome> biome) {
        this.seaLevel = seaLevel;
        this.biome = biome;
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
