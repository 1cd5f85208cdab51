// Stand-in for Minecraft's LevelChunk: a 16x16 column of a level (the stand-in level keeps its blocks itself; not the real class).
package net.minecraft.world.level.chunk;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final int x;
    private final int z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    /** getBlockEntities: the level's block entities in this chunk, by position */
    public Map<BlockPos, BlockEntity> m_62954_() {
        return level.blockEntitiesIn(x, z);
    }

    @Override
    public String toString() {
        return "LevelChunk[" + x + ", " + z + " in " + level.m_46472_().m_135782_() + "]";
    }
}
