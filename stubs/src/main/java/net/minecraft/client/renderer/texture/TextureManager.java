// Stand-in for Minecraft's TextureManager: the client's textures by id (not the real class).
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    /** getTexture: the texture registered under the id, or the image file at the id, registered on first use */
    public AbstractTexture m_118506_(ResourceLocation id) {
        // Never loaded here, unlike Minecraft, which loads it.
        return textures.computeIfAbsent(id, SimpleTexture::new);
    }

    /** register: the texture goes under the id; one it replaces is released */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture replaced = textures.put(id, texture);
        if (replaced != null && replaced != texture) replaced.m_117964_();
    }
}
