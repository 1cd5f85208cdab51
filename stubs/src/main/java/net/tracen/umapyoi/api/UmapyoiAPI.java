// Stand-in for Umapyoi's UmapyoiAPI: finds the uma soul an entity wears (not the real class).
package net.tracen.umapyoi.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class UmapyoiAPI {
    /** The souls worn, one per entity, as in Umapyoi's soul slot. */
    private static final Map<LivingEntity, ItemStack> WORN = new WeakHashMap<>();

    /** Puts the soul in the entity's soul slot (an empty stack takes it off), as equipping it there does. */
    public static void setUmaSoul(LivingEntity entity, ItemStack soul) {
        if (soul.m_41619_()) WORN.remove(entity);
        else WORN.put(entity, soul);
    }

    /** The soul the entity wears, or EMPTY. */
    public static ItemStack getUmaSoul(LivingEntity entity) {
        return WORN.getOrDefault(entity, ItemStack.f_41583_);
    }
}
