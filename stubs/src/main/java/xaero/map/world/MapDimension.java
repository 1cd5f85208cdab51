// Stand-in for Xaero's World Map's MapDimension: one dimension's map and its cave mode (not the real class).
package xaero.map.world;

public class MapDimension {
    /** The cave mode types a toggle steps through: off, layered, full. */
    private static final int TYPES = 3;

    private int caveModeType;
    private int savedCaveModeType;

    /** Steps to the next cave mode type, or the previous one. */
    public void toggleCaveModeType(boolean forward) {
        caveModeType = Math.floorMod(caveModeType + (forward ? 1 : -1), TYPES);
    }

    /** Writes the dimension's settings, which the stand-in keeps as the saved cave mode type. */
    public void saveConfigUnsynced() {
        savedCaveModeType = caveModeType;
    }

    public int savedCaveModeType() {
        return savedCaveModeType;
    }
}
