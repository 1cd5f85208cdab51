package com.cyvebex.slashblade_sendims.se;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.world.entity.LivingEntity;

/**
 * Helpers shared by the Nameless series of effects.
 */
public final class NamelessSeries {
    private NamelessSeries() {
    }

    /** The blade state of the entity's main-hand item, or null when it holds no blade. */
    @Nullable
    public static ISlashBladeState getBladeState(LivingEntity entity) {
        return entity.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
    }
}
