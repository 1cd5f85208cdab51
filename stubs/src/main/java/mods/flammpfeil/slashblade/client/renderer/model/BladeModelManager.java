// Stand-in for SlashBlade's BladeModelManager: the loaded blade models (not the real class).
package mods.flammpfeil.slashblade.client.renderer.model;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.IOException;
import java.io.InputStream;

import mods.flammpfeil.slashblade.client.renderer.model.obj.ModelFormatException;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class BladeModelManager {
    private static final BladeModelManager INSTANCE = new BladeModelManager();

    public final Cache<ResourceLocation, WavefrontObject> cache = CacheBuilder.newBuilder().build();
    public WavefrontObject defaultModel;

    public static BladeModelManager getInstance() {
        return INSTANCE;
    }

    /** The model loaded under the id; one not loaded yet is read from the client's resources, one that cannot be is the default model. */
    public WavefrontObject getModel(ResourceLocation id) {
        WavefrontObject loaded = cache.getIfPresent(id);
        if (loaded != null) return loaded;
        try (InputStream in = Minecraft.m_91087_().m_91098_().m_215595_(id)) {
            WavefrontObject model = new WavefrontObject(id.toString(), in);
            cache.put(id, model);
            return model;
        } catch (IOException | ModelFormatException unreadable) {
            return defaultModel;
        }
    }
}
