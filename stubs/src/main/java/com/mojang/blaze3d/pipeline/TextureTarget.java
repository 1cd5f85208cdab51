// Stand-in for Minecraft's TextureTarget: an off-screen framebuffer of a given size (not the real class).
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    /** Made at once; the stand-in makes colour only, so a depth buffer is never attached. */
    public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
        m_83941_(width, height, onOsx);
    }
}
