// Stand-in for Minecraft's DimensionType: a dimension's coordinate scale (not the real class).
package net.minecraft.world.level.dimension;

public class DimensionType {
    private final double coordinateScale;

    public DimensionType(double coordinateScale) {
        this.coordinateScale = coordinateScale;
    }

    /** getTeleportationScale: how far one block of the first dimension reaches in the second */
    public static double m_63908_(DimensionType from, DimensionType to) {
        return from.coordinateScale / to.coordinateScale;
    }
}
