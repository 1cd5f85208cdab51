// Stand-in for Xaero's World Map's GuiCaveModeOptions: the cave mode controls for one dimension's map (not the real class).
package xaero.map.gui;

import xaero.map.world.MapDimension;

public class GuiCaveModeOptions {
    private final MapDimension dimension;

    public GuiCaveModeOptions(MapDimension dimension) {
        this.dimension = dimension;
    }
}
