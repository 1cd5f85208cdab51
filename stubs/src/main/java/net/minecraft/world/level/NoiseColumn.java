// Stand-in for Minecraft's NoiseColumn: the blocks a generator would put in one column (not the real class).
package net.minecraft.world.level;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NoiseColumn {
    private final int minY;
    private final BlockState[] column;

    public NoiseColumn(int minY, BlockState[] column) {
        this.minY = minY;
        this.column = column;
    }

    /** getBlock: air outside the column */
    public BlockState m_183556_(int y) {
        int index = y - minY;
        return index >= 0 && index < column.length ? column[index] : Blocks.f_50016_.m_49966_();
    }
}
