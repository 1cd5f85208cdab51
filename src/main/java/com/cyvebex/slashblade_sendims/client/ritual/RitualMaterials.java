package com.cyvebex.slashblade_sendims.client.ritual;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Render types used by ritual surfaces. */
final class RitualMaterials {
    private RitualMaterials() {
    }

    /** The glowing render type that samples the given canvas texture. */
    static RenderType glow(ResourceLocation texture) {
        // The render type is built from the canvas location, so it samples whatever texture id the
        // canvas currently reports.
        return RenderType.m_110488_(texture);
    }
}
