// Stand-in for Minecraft's RenderSystem: only what slashblade_sendims calls (not the real class).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

public class RenderSystem {
    public static void texParameter(int target, int parameter, int value) {
        GlStateManager._texParameter(target, parameter, value);
    }
}
