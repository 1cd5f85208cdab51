// Stand-in for Minecraft's Rotation: quarter turns about the y axis (not the real enum).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** getRandom */
    public static Rotation m_221990_(RandomSource random) {
        return values()[random.m_188503_(values().length)];
    }

    /** Turns a position about the origin's vertical axis. */
    public BlockPos rotate(BlockPos pos) {
        int x = pos.m_123341_();
        int z = pos.m_123343_();
        return switch (this) {
            case NONE -> pos;
            case CLOCKWISE_90 -> new BlockPos(-z, pos.m_123342_(), x);
            case CLOCKWISE_180 -> new BlockPos(-x, pos.m_123342_(), -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, pos.m_123342_(), -x);
        };
    }
}
