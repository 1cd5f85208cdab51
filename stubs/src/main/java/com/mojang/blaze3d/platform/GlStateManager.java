// Stand-in for Minecraft's GlStateManager: hands state calls to OpenGL through LWJGL (not the real class).
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class GlStateManager {
    public static void _texParameter(int target, int parameter, int value) {
        GL11.glTexParameteri(target, parameter, value);
    }

    public static void _texParameter(int target, int parameter, float value) {
        GL11.glTexParameterf(target, parameter, value);
    }

    public static int _genTexture() {
        return GL11.glGenTextures();
    }

    /** Binds the 2D texture. */
    public static void _bindTexture(int texture) {
        // This stub calls glBindTexture every time, while Minecraft's GlStateManager remembers the
        // texture bound in each unit and skips the call when it is unchanged.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
    }

    public static void _pixelStore(int parameter, int value) {
        GL11.glPixelStorei(parameter, value);
    }

    public static void _glBindFramebuffer(int target, int framebuffer) {
        GL30.glBindFramebuffer(target, framebuffer);
    }

    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1, int dstY1,
                                          int mask, int filter) {
        GL30.glBlitFramebuffer(srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, mask, filter);
    }
}
