// Stand-in for Minecraft's EntityModelSet: bakes model layers; the stand-in client has no layer definitions (not the real class).
package net.minecraft.client.model.geom;

public class EntityModelSet {
    /** bakeLayer: no layer is defined in the stand-in client, so none bakes. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        throw new IllegalArgumentException("No model for layer " + layer);
    }
}
