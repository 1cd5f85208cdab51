// Stand-in for Xaero's World Map's MapProcessor: runs the map of a session (not the real class).
package xaero.map;

import xaero.map.world.MapWorld;

public class MapProcessor {
    /** Held while the map's settings change, so the map threads see them whole. */
    public final Object uiSync = new Object();
    private final MapWorld mapWorld = new MapWorld();

    public MapWorld getMapWorld() {
        return mapWorld;
    }
}
