// Stand-in for Minecraft's GlStateManager: hands state calls to OpenGL through LWJGL (not the real class).
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;

public class GlStateManager {
    public static void _texParameter(int target, int parameter, int value) {
        GL11.glTexParameteri(target, parameter, value);
    }

    public static void _texParameter(int target, int parameter, float value) {
        GL11.glTexParameterf(target, parameter, value);
    }
}
