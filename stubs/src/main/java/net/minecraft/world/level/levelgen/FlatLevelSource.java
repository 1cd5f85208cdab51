// Stand-in for Minecraft's FlatLevelSource: flat terrain of layers from the bottom of the world (not the real class).
package net.minecraft.world.level.levelgen;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class FlatLevelSource extends ChunkGenerator {
    /** A flat world's sea level. */
    private static final int SEA_LEVEL = -63;

    private final List<BlockState> layers;

    /** The layers bottom up, one block each. */
    public FlatLevelSource(Holder<Biome> biome, List<BlockState> layers) {
        super(SEA_LEVEL, biome);
        this.layers = List.copyOf(layers);
    }

    @Override
    public NoiseColumn m_214184_(int x, int z, Level level, RandomState randomState) {
        return new NoiseColumn(level.m_141937_(), layers.toArray(new BlockState[0]));
    }

    @Override
    public void generate(Level level, int chunkX, int chunkZ, RandomState randomState) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = chunkX << 4; x < (chunkX << 4) + 16; x++) {
            for (int z = chunkZ << 4; z < (chunkZ << 4) + 16; z++) {
                for (int layer = 0; layer < layers.size(); layer++) {
                    if (!layers.get(layer).m_60795_()) level.m_7731_(pos.m_122178_(x, level.m_141937_() + layer, z), layers.get(layer), 2);
                }
            }
        }
    }
}
