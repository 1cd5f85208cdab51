// Stand-in for Twilight Forest's LegacyLandmarkPlacements: which landmark a chunk holds (not the real class).
package twilightforest.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;

import twilightforest.init.TFBiomes;
import twilightforest.init.TFLandmark;

public class LegacyLandmarkPlacements {
    /** Landmarks sit one every 16 chunks (256 blocks) on each axis. */
    private static final int GRID_CHUNKS = 16;

    /**
     * pickLandmarkForChunk: a chunk on the landmark grid holds the landmark of the biome at its centre;
     * the stand-in knows the final castle's, the final plateau. Every other chunk holds none.
     */
    public static TFLandmark pickLandmarkForChunk(int chunkX, int chunkZ, WorldGenLevel level) {
        if (Math.floorMod(chunkX, GRID_CHUNKS) != 0 || Math.floorMod(chunkZ, GRID_CHUNKS) != 0) return TFLandmark.NOTHING;
        BlockPos centre = new BlockPos((chunkX << 4) + 8, 0, (chunkZ << 4) + 8);
        // Knows only the final castle; Twilight Forest picks among all its landmarks.
        return level.m_204166_(centre).m_203565_(TFBiomes.FINAL_PLATEAU) ? TFLandmark.FINAL_CASTLE : TFLandmark.NOTHING;
    }
}
