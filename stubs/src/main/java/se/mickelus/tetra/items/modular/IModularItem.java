// Stand-in for Tetra's IModularItem: an item built from parts, with the effects they give (not the real interface).
package se.mickelus.tetra.items.modular;

import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.effect.EffectData;

public interface IModularItem {
    /** The effects of the stack's parts. */
    EffectData getEffectDataCached(ItemStack stack);
}
