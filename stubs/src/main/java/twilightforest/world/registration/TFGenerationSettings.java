// Stand-in for Twilight Forest's TFGenerationSettings: the Twilight Forest dimension's key (not the real class).
package twilightforest.world.registration;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class TFGenerationSettings {
    public static final ResourceKey<Level> DIMENSION_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("twilightforest", "twilight_forest"));
}
