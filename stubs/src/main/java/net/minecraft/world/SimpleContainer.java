// Stand-in for Minecraft's SimpleContainer: a fixed list of stacks (not the real class).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    public SimpleContainer(ItemStack... items) {
        this.items = items.clone();
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // A slot outside the range throws here; Minecraft's gives the empty stack.
        return items[slot];
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
        m_6596_();
    }

    /** setChanged: nothing listens to a stand-in container */
    @Override
    public void m_6596_() {
    }
}
