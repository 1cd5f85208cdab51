// Stand-in for Umapyoi's UmaStatusUtils: raises the motivation of the soul an entity wears (not the real class).
package net.tracen.umapyoi.utils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.tracen.umapyoi.api.UmapyoiAPI;

public class UmaStatusUtils {
    public static void addMotivation(LivingEntity entity) {
        ItemStack soul = UmapyoiAPI.getUmaSoul(entity);
        if (soul.m_41619_()) return;
        CompoundTag tag = soul.m_41784_();
        tag.m_128405_("motivation", tag.m_128451_("motivation") + 1);
    }
}
