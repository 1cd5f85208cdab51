// Stand-in for Minecraft's RenderType: a named way of drawing, one per kind and texture (not the real class).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<ResourceLocation, RenderType> ENTITY_TRANSLUCENT = new ConcurrentHashMap<>();
    private static final Map<String, RenderType> ENTITY_TRANSLUCENT_EMISSIVE = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> EYES = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = new ConcurrentHashMap<>();
    private static final RenderType LIGHTNING = new RenderType("lightning");
    private static final RenderType GUI = new RenderType("gui");

    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    /** entityTranslucent: one type per texture. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return ENTITY_TRANSLUCENT.computeIfAbsent(texture, key -> new RenderType("entity_translucent[" + key + "]"));
    }

    /** entityTranslucentEmissive: one type per texture (and outline choice). */
    public static RenderType m_234335_(ResourceLocation texture, boolean outline) {
        return ENTITY_TRANSLUCENT_EMISSIVE.computeIfAbsent(texture + (outline ? "#outline" : ""),
                key -> new RenderType("entity_translucent_emissive[" + key + "]"));
    }

    /** eyes: one type per texture, glowing in the dark */
    public static RenderType m_110488_(ResourceLocation texture) {
        return EYES.computeIfAbsent(texture, key -> new RenderType("eyes[" + key + "]"));
    }

    /** entityCutoutNoCull: one type per texture */
    public static RenderType m_110458_(ResourceLocation texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture, key -> new RenderType("entity_cutout_no_cull[" + key + "]"));
    }

    /** lightning: untextured, coloured and blended additively */
    public static RenderType m_110502_() {
        return LIGHTNING;
    }

    /** gui */
    public static RenderType m_285907_() {
        return GUI;
    }

    @Override
    public String toString() {
        return name;
    }
}
