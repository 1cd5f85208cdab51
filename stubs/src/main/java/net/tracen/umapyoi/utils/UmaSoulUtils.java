// Stand-in for Umapyoi's UmaSoulUtils: a soul's action points and properties, kept in its tag (not the real class).
package net.tracen.umapyoi.utils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class UmaSoulUtils {
    public static int getActionPoint(ItemStack soul) {
        return soul.m_41784_().m_128451_("actionPoint");
    }

    public static int getMaxActionPoint(ItemStack soul) {
        return soul.m_41784_().m_128451_("maxActionPoint");
    }

    /** Adds (or with a negative amount takes) action points, kept between 0 and the maximum. */
    public static void addActionPoint(ItemStack soul, int amount) {
        CompoundTag tag = soul.m_41784_();
        tag.m_128405_("actionPoint", Math.max(0, Math.min(getMaxActionPoint(soul), getActionPoint(soul) + amount)));
    }

    /** The soul's property values (speed, stamina, strength, guts, wisdom). */
    public static int[] getProperty(ItemStack soul) {
        int[] property = soul.m_41784_().m_128465_("property");
        return property.length >= 5 ? property : new int[5];
    }
}
