// Stand-in for CoFH Core's IAugmentItem: an item that upgrades CoFH machines and tools (not the real interface).
package cofh.core.common.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public interface IAugmentItem {
    /** The augment's type and modifiers, as AugmentDataHelper builds them. */
    CompoundTag getAugmentData(ItemStack augment);
}
