// Stand-in for Minecraft's ModelManager: the client's baked models; the stand-in has no art, so each is a blank placeholder (not the real class).
package net.minecraft.client.resources.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final BakedModel missingModel = new BakedModel() {
    };
    private final Map<ResourceLocation, BakedModel> models = new ConcurrentHashMap<>();

    /** Forge's getModel: the model baked under the id, or the missing model */
    public BakedModel getModel(ResourceLocation id) {
        return models.getOrDefault(id, missingModel);
    }

    /** getMissingModel */
    public BakedModel m_119409_() {
        return missingModel;
    }

    /** The host's part: loads and bakes a model registered for baking, a blank placeholder for its missing art. */
    public void bake(ResourceLocation id) {
        models.computeIfAbsent(id, key -> new BakedModel() {
        });
    }
}
