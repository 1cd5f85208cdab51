// Stand-in for Minecraft's BlockEntity: only what slashblade_sendims calls (not the real class).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockPos worldPosition;
    @Nullable
    private Level level;
    private boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The type and state are dropped here, unlike Minecraft, which keeps both.
        this.worldPosition = pos;
    }

    /** isRemoved */
    public boolean m_58901_() {
        return remove;
    }

    /** setRemoved: the level takes it out when its block goes */
    public void m_7651_() {
        remove = true;
    }

    /** setChanged: marks the level's chunk for saving, which the stand-in world does not do */
    public void m_6596_() {
    }

    /** Forge: runs once the block entity is in a loaded level */
    public void onLoad() {
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return worldPosition;
    }

    /** getLevel: null until the block entity is placed in a level */
    @Nullable
    public Level m_58904_() {
        return level;
    }

    /** setLevel: done by the level that places it */
    public void m_142339_(Level value) {
        level = value;
    }
}
