package com.cyvebex.slashblade_sendims.registeries;

import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraftforge.registries.DeferredRegister;

/**
 * The mod's combo states, on SlashBlade's combo state registry.
 */
public final class SBSDComboRegistry {
    public static final DeferredRegister<ComboState> COMBO_STATES = DeferredRegister.create(ComboStateRegistry.COMBO_STATE.getRegistryName(), "slashblade_sendims");

    private SBSDComboRegistry() {
    }
}
