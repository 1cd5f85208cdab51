// Stand-in for Legend Relic Lib's SlashBladeUtil: reads a blade's state (not the real class).
package com.dinzeer.legendreliclib.lib.util.slashblade;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.world.item.ItemStack;

public class SlashBladeUtil {
    /** The stack's blade state, or null when it is no blade. */
    @Nullable
    public static ISlashBladeState getState(ItemStack stack) {
        return stack.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
    }
}
