// Stand-in for SlashBlade's BladeModelManager: the loaded blade models (not the real class).
package mods.flammpfeil.slashblade.client.renderer.model;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import net.minecraft.resources.ResourceLocation;

public class BladeModelManager {
    private static final BladeModelManager INSTANCE = new BladeModelManager();

    public final Cache<ResourceLocation, WavefrontObject> cache = CacheBuilder.newBuilder().build();
    public WavefrontObject defaultModel;

    public static BladeModelManager getInstance() {
        return INSTANCE;
    }
}
