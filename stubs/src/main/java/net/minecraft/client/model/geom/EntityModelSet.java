// Stand-in for Minecraft's EntityModelSet: bakes registered model layers (not the real class).
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<ModelPart>> layers = new ConcurrentHashMap<>();

    /** Called where the game registers layer definitions. */
    public void register(ModelLayerLocation layer, Supplier<ModelPart> definition) {
        layers.put(layer, definition);
    }

    /** bakeLayer: a fresh part tree for the layer. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        Supplier<ModelPart> definition = layers.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.get();
    }
}
