// Stand-in for Curios' SlotResult: an equipped stack and its slot (not the real class).
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
