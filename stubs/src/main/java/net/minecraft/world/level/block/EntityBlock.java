// Stand-in for Minecraft's EntityBlock: a block that keeps a block entity (not the real interface).
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
    /** newBlockEntity: made by the level when the block is placed */
    @Nullable
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
