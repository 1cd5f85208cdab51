package com.cyvebex.slashblade_sendims.sa;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Slash arts that fire rounds: releasing the art loads the blade, and later slashes fire the
 * rounds one by one. The rounds live in the blade tag.
 */
public final class AmmoSA {
    private static final String AMMO = "sdbf.ammo";
    private static final String MAX_AMMO = "sdbf.max_ammo";

    private AmmoSA() {
    }

    /**
     * Loads the art's rounds. The count is set, not added, so releasing the art again refills the
     * blade to ammo rounds whatever was left.
     */
    public static void onInit(ServerPlayer player, ItemStack blade, ISlashBladeState state, int ammo) {
        CompoundTag tag = blade.m_41784_();
        tag.m_128405_(AMMO, ammo);
        tag.m_128405_(MAX_AMMO, ammo);
    }

    /**
     * Fires one round when one is loaded and the blade is off cooldown, then puts the blade on
     * cooldown for interval ticks; the last round clears both keys. Returns whether it fired.
     */
    public static boolean onSlashEffects(ServerPlayer player, ItemStack blade, ISlashBladeState state, int ammo, int interval) {
        CompoundTag tag = blade.m_41784_();
        int loaded = tag.m_128451_(AMMO);
        if (loaded <= 0 || player.m_36335_().m_41519_(blade.m_41720_())) return false;
        if (loaded == 1) {
            tag.m_128473_(AMMO);
            tag.m_128473_(MAX_AMMO);
        } else {
            tag.m_128405_(AMMO, loaded - 1);
        }
        if (interval > 0) player.m_36335_().m_41524_(blade.m_41720_(), interval);
        return true;
    }
}
