// Stand-in for Draconic Evolution's RenderTileGrinder: a mixin target of slashblade_sendims (not the real class).
package com.brandon3055.draconicevolution.client.render.tile;

import codechicken.lib.render.CCModel;

public class RenderTileGrinder {
    /** The sword's turn in degrees for each horizontal facing. */
    private static final double[] ROTATION_MAP = {0, 180, 90, -90};
    private final CCModel swordModel;

    public RenderTileGrinder(CCModel swordModel) {
        this.swordModel = swordModel;
    }
}
