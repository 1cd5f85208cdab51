// Stand-in for Draconic Evolution's RenderTileEnergyPylon: a mixin target of slashblade_sendims (not the real class).
package com.brandon3055.draconicevolution.client.render.tile;

import net.minecraft.client.renderer.RenderType;

public class RenderTileEnergyPylon {
    private static RenderType shellType;
}
