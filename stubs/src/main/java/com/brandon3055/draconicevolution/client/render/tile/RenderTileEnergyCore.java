// Stand-in for Draconic Evolution's RenderTileEnergyCore: only what slashblade_sendims reads (not the real class).
package com.brandon3055.draconicevolution.client.render.tile;

public class RenderTileEnergyCore {
    /** The drawn size of the core for each tier, 1 first (stand-in sizes, not the mod's). */
    public static final double[] SCALES = {0.7, 1.2, 1.7, 2.5, 3.5, 4.5, 5.5, 6.5};
}
