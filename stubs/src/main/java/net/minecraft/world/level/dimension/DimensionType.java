// Stand-in for Minecraft's DimensionType: a dimension's coordinate scale, build height and ceiling (not the real class).
package net.minecraft.world.level.dimension;

public class DimensionType {
    private final double coordinateScale;
    private final boolean hasCeiling;
    private final int minY;
    private final int height;

    public DimensionType(double coordinateScale, boolean hasCeiling, int minY, int height) {
        this.coordinateScale = coordinateScale;
        this.hasCeiling = hasCeiling;
        this.minY = minY;
        this.height = height;
    }

    /** getTeleportationScale: how far one block of the first dimension reaches in the second */
    public static double m_63908_(DimensionType from, DimensionType to) {
        return from.coordinateScale / to.coordinateScale;
    }

    /** hasCeiling */
    public boolean f_63856_() {
        return hasCeiling;
    }

    /** minY */
    public int f_156647_() {
        return minY;
    }

    /** height */
    public int f_63865_() {
        return height;
    }
}
