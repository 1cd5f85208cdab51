// Stand-in for Minecraft's FluidState: the stand-in world has no fluids, so every fluid state is the empty one (not the real class).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    /** The empty fluid's state. */
    public static final FluidState EMPTY = new FluidState();

    /** isEmpty */
    public boolean m_76178_() {
        return this == EMPTY;
    }

    /** createLegacyBlock: the block an empty fluid leaves, air */
    public BlockState m_76188_() {
        return Blocks.f_50016_.m_49966_();
    }
}
