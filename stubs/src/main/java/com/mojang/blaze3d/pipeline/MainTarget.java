// Stand-in for Minecraft's MainTarget: the window's own framebuffer (not the real class).
package com.mojang.blaze3d.pipeline;

public class MainTarget extends RenderTarget {
    /** The window's framebuffer, 0, at the window's size. */
    public MainTarget(int width, int height) {
        f_83915_ = width;
        f_83916_ = height;
        f_83920_ = 0;
    }
}
