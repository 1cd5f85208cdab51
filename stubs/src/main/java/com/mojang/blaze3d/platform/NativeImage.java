// Stand-in for Minecraft's NativeImage: a decoded image in memory (not the real class).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private BufferedImage pixels;

    private NativeImage(BufferedImage pixels) {
        this.pixels = pixels;
    }

    /** A blank RGBA image of the size. */
    public NativeImage(int width, int height, boolean useCalloc) {
        // useCalloc is ignored and pixels always start at 0. Minecraft only zeroes them when
        // useCalloc is true.
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    /** setPixelRGBA: the colour packed as ABGR, red in the low byte */
    public void m_84988_(int x, int y, int abgr) {
        int argb = (abgr & 0xFF00FF00) | (abgr & 0xFF) << 16 | (abgr >> 16 & 0xFF);
        pixels.setRGB(x, y, argb);
    }

    /** read: decodes an image stream. */
    public static NativeImage m_85058_(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Could not load image");
        return new NativeImage(image);
    }

    /** Releases the pixels. */
    @Override
    public void close() {
        pixels = null;
    }
}
