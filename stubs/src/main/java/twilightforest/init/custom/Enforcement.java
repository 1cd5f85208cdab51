// Stand-in for Twilight Forest's Enforcement: a penalty a restricted biome puts on a player, in Twilight Forest's own registry (not the real class).
package twilightforest.init.custom;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

public class Enforcement {
    public static final ResourceKey<Registry<Enforcement>> REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("twilightforest", "enforcement"));
    public static final DeferredRegister<Enforcement> ENFORCEMENTS = DeferredRegister.create(REGISTRY_KEY, "twilightforest");

    static {
        ENFORCEMENTS.makeRegistry(RegistryBuilder::new);
    }

    /**
     * These hold no effect; Twilight Forest's apply darkness and acid rain.
     */
    public static final RegistryObject<Enforcement> DARKNESS = ENFORCEMENTS.register("darkness", Enforcement::new);
    public static final RegistryObject<Enforcement> ACID_RAIN = ENFORCEMENTS.register("acid_rain", Enforcement::new);
}
