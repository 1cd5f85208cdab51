// Stand-in for Minecraft's StructurePoolElement: one piece a template pool can place (not the real class).
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class StructurePoolElement {
    /** getBoundingBox: the box the piece fills at the position with the rotation */
    public abstract BoundingBox m_214015_(StructureTemplateManager templates, BlockPos pos, Rotation rotation);

    /** place: puts the piece into the level within the box; returns whether it was placed */
    public abstract boolean m_213695_(StructureTemplateManager templates, WorldGenLevel level, StructureManager structures,
                                      ChunkGenerator generator, BlockPos pos, BlockPos referencePos, Rotation rotation,
                                      BoundingBox box, RandomSource random, boolean keepJigsaws);
}
