// Stand-in for Minecraft's Slot: one slot of a container shown in a menu (not the real class).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    /** set */
    public void m_5852_(ItemStack stack) {
        // No setChanged call, unlike Minecraft's set.
        container.m_6836_(slot, stack);
    }

    /** setChanged */
    public void m_6654_() {
        container.m_6596_();
    }
}
