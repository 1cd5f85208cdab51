// Stand-in for Minecraft's SlotAccess: reads and writes one stack held somewhere else (not the real interface).
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    /** get */
    ItemStack m_142196_();

    /** set */
    boolean m_142104_(ItemStack stack);
}
