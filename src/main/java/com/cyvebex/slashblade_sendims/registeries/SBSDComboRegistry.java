package com.cyvebex.slashblade_sendims.registeries;

import com.cyvebex.slashblade_sendims.sa.SukunaArts;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's combo states, on SlashBlade's combo state registry.
 */
public final class SBSDComboRegistry {
    public static final DeferredRegister<ComboState> COMBO_STATES = DeferredRegister.create(ComboStateRegistry.COMBO_STATE.getRegistryName(), "slashblade_sendims");

    // Like YakumanRegistry's art combos: entering the combo starts the art, which then runs on its own clock.
    public static final RegistryObject<ComboState> MALEVOLENT_SHRINE = COMBO_STATES.register(SukunaArts.ID.m_135815_(), () -> ComboState.Builder.newInstance()
            .startAndEnd(400, 429).priority(50).motionLoc(DefaultResources.ExMotionLocation)
            .next(new ComboState.TimeoutNext(8L, e -> SlashBlade.prefix("none")))
            .nextOfTimeout(e -> SlashBlade.prefix("none"))
            .clickAction(SukunaArts::begin).build());

    private SBSDComboRegistry() {
    }
}
