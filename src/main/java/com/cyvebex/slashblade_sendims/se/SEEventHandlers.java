package com.cyvebex.slashblade_sendims.se;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraftforge.registries.RegistryObject;

/**
 * Where the special effects' hooks are handed their events.
 */
public final class SEEventHandlers {
    private SEEventHandlers() {
    }

    /** The blade holds the effect and the experience level reaches the level the effect needs. */
    public static boolean isSEActive(ISlashBladeState state, int xpLevel, RegistryObject<SpecialEffect> effect) {
        return state.hasSpecialEffect(effect.getId()) && SpecialEffect.isEffective(effect.get(), xpLevel);
    }
}
