// Stand-in for Minecraft's DynamicTexture: a texture made from an image in memory (not the real class).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.server.packs.resources.ResourceManager;

public class DynamicTexture extends AbstractTexture {
    /** The stand-in uploads no pixels. */
    public DynamicTexture(NativeImage pixels) {
    }

    /** load: its pixels are already in memory */
    @Override
    public void m_6704_(ResourceManager resourceManager) {
    }
}
