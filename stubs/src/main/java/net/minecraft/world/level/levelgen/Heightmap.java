// Stand-in for Minecraft's Heightmap: the kinds of surface heights (the stand-in level works them out when asked; not the real class).
package net.minecraft.world.level.levelgen;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    public enum Types {
        /** The highest block that blocks motion or holds fluid, leaves not counted. */
        MOTION_BLOCKING_NO_LEAVES;

        /** Whether the block counts as the surface for this kind. */
        public boolean counts(BlockState state) {
            return (!state.m_247087_() || !state.m_60819_().m_76178_()) && !state.m_204336_(BlockTags.f_13035_);
        }
    }

    /** primeHeightmaps: the stand-in level works heights out when asked, so there is nothing to store */
    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
    }
}
