// Stand-in for Umapyoi's UmapyoiAPI: finds the uma soul an entity wears (not the real class).
package net.tracen.umapyoi.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class UmapyoiAPI {
    /** The souls worn; the stand-in world has no accessory slots and nothing puts one on, so none is worn. */
    private static final Map<LivingEntity, ItemStack> WORN = new WeakHashMap<>();

    /** The soul the entity wears, or EMPTY. */
    public static ItemStack getUmaSoul(LivingEntity entity) {
        return WORN.getOrDefault(entity, ItemStack.f_41583_);
    }
}
