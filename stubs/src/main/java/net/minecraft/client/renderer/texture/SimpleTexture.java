// Stand-in for Minecraft's SimpleTexture: a texture read from an image file of the resources (not the real class).
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SimpleTexture extends AbstractTexture {
    /** location */
    protected final ResourceLocation f_118129_;

    public SimpleTexture(ResourceLocation location) {
        this.f_118129_ = location;
    }

    /** load: the image file must be there; the stand-in uploads no pixels */
    @Override
    public void m_6704_(ResourceManager resourceManager) throws IOException {
        try (InputStream image = resourceManager.m_215595_(f_118129_)) {
            image.readAllBytes();
        }
    }
}
