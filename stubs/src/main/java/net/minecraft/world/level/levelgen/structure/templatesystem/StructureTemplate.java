// Stand-in for Minecraft's StructureTemplate: a box of blocks, placed turned about its origin (not the real class).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final BlockPos size;
    private final Map<BlockPos, BlockState> blocks;

    /** A template of the size with the blocks at positions relative to its corner; the rest of the box is left as it is. */
    public StructureTemplate(BlockPos size, Map<BlockPos, BlockState> blocks) {
        this.size = size;
        this.blocks = new LinkedHashMap<>(blocks);
    }

    /** The box the template fills placed at the position with the rotation. */
    public BoundingBox boundingBox(BlockPos pos, Rotation rotation) {
        BlockPos far = rotation.rotate(new BlockPos(size.m_123341_() - 1, size.m_123342_() - 1, size.m_123343_() - 1));
        return new BoundingBox(0, 0, 0, far.m_123341_(), far.m_123342_(), far.m_123343_())
                .m_71045_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /** Sets the template's blocks that fall inside the box. */
    public void placeInWorld(WorldGenLevel level, BlockPos pos, Rotation rotation, BoundingBox box) {
        blocks.forEach((relative, state) -> {
            BlockPos at = rotation.rotate(relative).m_7918_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            if (box.m_71051_(at)) level.m_7731_(at, state, 2);
        });
    }
}
