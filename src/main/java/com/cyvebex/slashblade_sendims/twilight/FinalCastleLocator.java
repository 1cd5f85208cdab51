/*
 * Locates castles on a 256-block grid by asking the Twilight Forest landmark placement which
 * landmark each grid point's chunk holds. gridOf and castleContaining snap any position to its
 * nearest grid point. findNearestCastle scans outward ring by ring for the closest castle point.
 * Floor height is derived from the chunk generator's sea level rather than terrain, and the
 * main-hall and summit checks compare offsets from that point against the constants.
 */
package com.cyvebex.slashblade_sendims.twilight;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

import twilightforest.init.TFLandmark;
import twilightforest.util.LegacyLandmarkPlacements;
import twilightforest.world.registration.TFGenerationSettings;

/**
 * 终界城堡定位：按 256 格栅格取格点，用 {@link LegacyLandmarkPlacements} 判定该处界标是否为终界城堡。
 */
public final class FinalCastleLocator {

    /** 界标栅格边长。 */
    public static final int REGION = 256;

    /** 主殿区域半边长（相对格点中心）。 */
    public static final int MAIN_HALF = 24;
    /** 城堡地面相对海平面的高度偏移。 */
    public static final int MAIN_FLOOR_OFFSET = 120;
    /** 主殿区域从地面起的高度。 */
    public static final int MAIN_HEIGHT = 40;

    /** 塔顶区域半边长。 */
    public static final int SUMMIT_HALF = 10;
    /** 塔顶区域下界（相对地面）。 */
    public static final int SUMMIT_BOTTOM = 42;
    /** 塔顶区域上界（相对地面）。 */
    public static final int SUMMIT_TOP = 54;

    private FinalCastleLocator() {}

    public static boolean isTwilight(Level level) {
        return level.m_46472_().equals(TFGenerationSettings.DIMENSION_KEY);
    }

    /** 该格点所在区块的界标是否为终界城堡。 */
    public static boolean isCastleAt(WorldGenLevel level, int markerX, int markerZ) {
        // Block coordinates are shifted right by 4 to get chunk coordinates, so marker 256 becomes
        // chunk 16.
        return LegacyLandmarkPlacements.pickLandmarkForChunk(markerX >> 4, markerZ >> 4, level)
                == TFLandmark.FINAL_CASTLE;
    }

    /** 任意坐标所属的最近栅格格点坐标。 */
    public static int gridOf(int coord) {
        // Rounds to the nearest multiple of 256, with ties going up: 127 maps to 0, 128 to 256,
        // and -129 to -256.
        return Math.floorDiv(coord + REGION / 2, REGION) * REGION;
    }

    /** 城堡地面高度：海平面 + {@link #MAIN_FLOOR_OFFSET}。 */
    public static int floorY(ServerLevel level) {
        return level.m_7726_().m_8481_().m_6337_() + MAIN_FLOOR_OFFSET;
    }

    /**
     * 由内向外逐圈搜索最近的城堡格点，最多查 {@code maxRadiusRegions} 圈栅格。
     */
    @Nullable
    public static BlockPos findNearestCastle(ServerLevel level, int fromX, int fromZ, int maxRadiusRegions) {
        // Grid indices are computed the same way as gridOf but without multiplying back by REGION.
        int ci = Math.floorDiv(fromX + REGION / 2, REGION);
        int cj = Math.floorDiv(fromZ + REGION / 2, REGION);
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (int r = 0; r <= maxRadiusRegions; r++) {
            // 已找到命中且本圈最近距离超过当前最优 → 不可能更近了
            if (best != null && (r - 1) * (double) REGION > Math.sqrt(bestDist)) break;
            for (int i = ci - r; i <= ci + r; i++) {
                for (int j = cj - r; j <= cj + r; j++) {
                    // Cells with a smaller Chebyshev offset were already checked in earlier rings;
                    // ring 0 is the center cell alone.
                    if (Math.max(Math.abs(i - ci), Math.abs(j - cj)) != r) continue; // 只扫圈环
                    int cx = i * REGION;
                    int cz = j * REGION;
                    if (isCastleAt(level, cx, cz)) {
                        double dx = cx - fromX, dz = cz - fromZ;
                        // Distances stay squared for comparison; the square root is taken only for
                        // the ring bound.
                        double d = dx * dx + dz * dz;
                        if (d < bestDist) {
                            bestDist = d;
                            best = new BlockPos(cx, floorY(level), cz);
                        }
                    }
                }
            }
        }
        return best;
    }

    /** 坐标所属格点是终界城堡时返回其中心（地面高度），否则为 null。 */
    @Nullable
    public static BlockPos castleContaining(ServerLevel level, BlockPos pos) {
        // Both axes are snapped independently to find this position's grid point.
        int mx = gridOf(pos.m_123341_());
        int mz = gridOf(pos.m_123343_());
        return isCastleAt(level, mx, mz) ? new BlockPos(mx, floorY(level), mz) : null;
    }

    /** 是否在终界城堡主殿区域内。 */
    public static boolean isInMainHall(ServerLevel level, BlockPos pos) {
        if (!isTwilight(level)) return false;
        BlockPos marker = castleContaining(level, pos);
        if (marker == null) return false;
        // The bounds are inclusive: 49×49 columns around the point, from floor level up to 40
        // above.
        return Math.abs(pos.m_123341_() - marker.m_123341_()) <= MAIN_HALF
                && Math.abs(pos.m_123343_() - marker.m_123343_()) <= MAIN_HALF
                && pos.m_123342_() >= marker.m_123342_()
                && pos.m_123342_() <= marker.m_123342_() + MAIN_HEIGHT;
    }

    /** 是否在终界城堡塔顶区域内。 */
    public static boolean isOnSummit(ServerLevel level, BlockPos target) {
        if (!isTwilight(level)) return false;
        BlockPos marker = castleContaining(level, target);
        if (marker == null) return false;
        // The summit is a 21×21 column area spanning 42 to 54 blocks above the castle floor.
        return Math.abs(target.m_123341_() - marker.m_123341_()) <= SUMMIT_HALF
                && Math.abs(target.m_123343_() - marker.m_123343_()) <= SUMMIT_HALF
                && target.m_123342_() >= marker.m_123342_() + SUMMIT_BOTTOM
                && target.m_123342_() <= marker.m_123342_() + SUMMIT_TOP;
    }
}
