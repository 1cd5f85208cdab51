// Stand-in for Twilight Forest's TFBiomes: the keys of the Twilight Forest biomes the stand-ins use (not the real class).
package twilightforest.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class TFBiomes {
    public static final ResourceKey<Biome> DARK_FOREST = key("dark_forest");
    public static final ResourceKey<Biome> HIGHLANDS = key("highlands");
    public static final ResourceKey<Biome> FINAL_PLATEAU = key("final_plateau");

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("twilightforest", name));
    }
}
