// Stand-in for Forge's IFluidHandlerItem: an item's fluid tanks, with the container they leave (not the real interface).
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** The item stack as the fills and drains so far have left it. */
    ItemStack getContainer();
}
