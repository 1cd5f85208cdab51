// Stand-in for Twilight Forest's Restrictions: the biomes a player may not enter unpunished before earning an advancement (not the real class).
package twilightforest.init.custom;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;

import twilightforest.init.TFBiomes;
import twilightforest.util.PlayerHelper;

public class Restrictions {
    /** A restricted biome's penalty, lifted by the advancement. */
    public record Restriction(ResourceKey<Enforcement> enforcement, ResourceLocation advancement) {
    }

    /**
     * Only two biomes are restricted here; Twilight Forest restricts more, such as the fire swamp
     * and the glacier.
     */
    private static final Map<ResourceKey<Biome>, Restriction> BY_BIOME = Map.of(
            TFBiomes.DARK_FOREST, restriction(Enforcement.DARKNESS.getId(), "progress_lich"),
            TFBiomes.HIGHLANDS, restriction(Enforcement.ACID_RAIN.getId(), "progress_merge"));

    private static Restriction restriction(ResourceLocation enforcement, String advancement) {
        return new Restriction(ResourceKey.m_135785_(Enforcement.REGISTRY_KEY, enforcement), new ResourceLocation("twilightforest", advancement));
    }

    /** getRestrictionForBiome: the biome's restriction while the player lacks its advancement */
    public static Optional<Restriction> getRestrictionForBiome(Biome biome, Player player) {
        ResourceLocation id = player.m_9236_().m_9598_().m_175515_(Registries.f_256952_).m_7981_(biome);
        Restriction restriction = id == null ? null : BY_BIOME.get(ResourceKey.m_135785_(Registries.f_256952_, id));
        if (restriction == null || PlayerHelper.doesPlayerHaveRequiredAdvancements(player, restriction.advancement())) return Optional.empty();
        return Optional.of(restriction);
    }
}
