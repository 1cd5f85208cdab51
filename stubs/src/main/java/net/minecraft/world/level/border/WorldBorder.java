// Stand-in for Minecraft's WorldBorder: the square a level's entities stay inside (not the real class).
package net.minecraft.world.level.border;

import net.minecraft.world.phys.AABB;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

public class WorldBorder {
    private final double centerX;
    private final double centerZ;
    private final double size;

    public WorldBorder(double centerX, double centerZ, double size) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.size = size;
    }

    /** isWithinBounds */
    public boolean m_61935_(AABB box) {
        double half = size / 2.0D;
        return box.f_82291_ > centerX - half && box.f_82288_ < centerX + half
                && box.f_82293_ > centerZ - half && box.f_82290_ < centerZ + half;
    }

    /** clampToBounds: the block holding the point moved to the nearest place inside the border */
    public BlockPos m_187569_(double x, double y, double z) {
        double half = size / 2.0D;
        return BlockPos.m_274561_(Mth.m_14008_(x, centerX - half, centerX + half - 1.0D), y,
                Mth.m_14008_(z, centerZ - half, centerZ + half - 1.0D));
    }
}
