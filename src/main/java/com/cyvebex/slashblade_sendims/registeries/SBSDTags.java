package com.cyvebex.slashblade_sendims.registeries;

import com.cyvebex.slashblade_sendims.SenDims;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The mod's tags; their members are in data/slashblade_sendims/tags/.
 */
public final class SBSDTags {
    private SBSDTags() {
    }

    public static final class EntityTypes {
        /** Types that a blade hit, or the knockback_factor flag, keeps from being knocked back. */
        public static final TagKey<EntityType<?>> BLADE_KNOCKBACK_IMMUNE = TagKey.m_203882_(Registries.f_256939_, SenDims.prefix("blade_knockback_immune"));
        /** Non-living types that positioned slashes may still hit. */
        public static final TagKey<EntityType<?>> NON_LIVING_SLASH_TARGETS = TagKey.m_203882_(Registries.f_256939_, SenDims.prefix("non_living_slash_targets"));

        private EntityTypes() {
        }
    }

    public static final class Items {
        /** Items that Blessing Petals collects. */
        public static final TagKey<Item> BLESSING_PETALS_ITEMS = TagKey.m_203882_(ForgeRegistries.Keys.ITEMS, SenDims.prefix("blessing_petals_items"));

        private Items() {
        }
    }
}
