package com.cyvebex.slashblade_sendims.registeries;

import com.cyvebex.slashblade_sendims.sa.GoldenCrux;
import com.cyvebex.slashblade_sendims.sa.HolySwordArts;
import com.cyvebex.slashblade_sendims.sa.SukunaArts;
import com.cyvebex.slashblade_sendims.sa.ZenithRiftArts;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's combo states, on SlashBlade's combo state registry. Art states have priority 50, so
 * releases during them are refused.
 */
public final class SBSDComboRegistry {
    public static final DeferredRegister<ComboState> COMBO_STATES = DeferredRegister.create(ComboStateRegistry.COMBO_STATE.getRegistryName(), "slashblade_sendims");

    // Like YakumanRegistry's art combos: entering the combo starts the art, which then runs on its own clock.
    public static final RegistryObject<ComboState> MALEVOLENT_SHRINE = COMBO_STATES.register(SukunaArts.ID.m_135815_(), () -> ComboState.Builder.newInstance()
            .startAndEnd(400, 429).priority(50).motionLoc(DefaultResources.ExMotionLocation)
            .next(new ComboState.TimeoutNext(8L, e -> SlashBlade.prefix("none")))
            .nextOfTimeout(e -> SlashBlade.prefix("none"))
            .clickAction(SukunaArts::begin).build());
    public static final RegistryObject<ComboState> TRUE_JUDGEMENT_CUT = COMBO_STATES.register(ZenithRiftArts.ID.m_135815_(), () -> ComboState.Builder.newInstance()
            .startAndEnd(400, 429).priority(50).motionLoc(DefaultResources.ExMotionLocation)
            .next(new ComboState.TimeoutNext(8L, e -> SlashBlade.prefix("none")))
            .nextOfTimeout(e -> SlashBlade.prefix("none"))
            .clickAction(ZenithRiftArts::begin).build());
    // Golden Crux's cast lasts while the blade stays in its three states: the leap and the dive hold for the
    // cast's 40 ticks at most (60 frames), the art moves on from them itself; the landing plays out as an art.
    public static final RegistryObject<ComboState> GOLDEN_CRUX = COMBO_STATES.register(GoldenCrux.ART.m_135815_(), () -> ComboState.Builder.newInstance()
            .startAndEnd(400, 460).priority(50).motionLoc(DefaultResources.ExMotionLocation)
            .next(new ComboState.TimeoutNext(40L, e -> SlashBlade.prefix("none")))
            .nextOfTimeout(e -> SlashBlade.prefix("none"))
            .clickAction(GoldenCrux::begin).build());
    public static final RegistryObject<ComboState> GOLDEN_CRUX_DIVE = COMBO_STATES.register(GoldenCrux.DIVE.m_135815_(), () -> ComboState.Builder.newInstance()
            .startAndEnd(400, 460).priority(50).motionLoc(DefaultResources.ExMotionLocation)
            .next(new ComboState.TimeoutNext(40L, e -> SlashBlade.prefix("none")))
            .nextOfTimeout(e -> SlashBlade.prefix("none")).build());
    public static final RegistryObject<ComboState> GOLDEN_CRUX_LANDING = COMBO_STATES.register(GoldenCrux.LANDING.m_135815_(), () -> ComboState.Builder.newInstance()
            .startAndEnd(400, 429).priority(50).motionLoc(DefaultResources.ExMotionLocation)
            .next(new ComboState.TimeoutNext(8L, e -> SlashBlade.prefix("none")))
            .nextOfTimeout(e -> SlashBlade.prefix("none")).build());

    // The holy sword states play the motions HolySwordArtClient gives them, and clicks do not cut
    // them short. Caliburn opens when performed and moves on to its finish once its motion ends.
    public static final RegistryObject<ComboState> CALIBURN = COMBO_STATES.register("caliburn", () -> ComboState.Builder.newInstance()
            .startAndEnd(400, 409).priority(50).motionLoc(DefaultResources.ExMotionLocation)
            .next(e -> HolySwordArts.CALIBURN).nextOfTimeout(e -> HolySwordArts.CALIBURN_FINISH)
            .clickAction(HolySwordArts::begin).addTickAction(HolySwordArts::tick).build());
    public static final RegistryObject<ComboState> CALIBURN_FINISH = COMBO_STATES.register("caliburn_finish", () -> ComboState.Builder.newInstance()
            .startAndEnd(1600, 1621).priority(50).motionLoc(DefaultResources.ExMotionLocation)
            .next(e -> HolySwordArts.CALIBURN_FINISH).nextOfTimeout(e -> SlashBlade.prefix("none"))
            .clickAction(HolySwordArts::finishCaliburn).build());
    public static final RegistryObject<ComboState> EXCALIBUR = COMBO_STATES.register("excalibur", () -> ComboState.Builder.newInstance()
            .startAndEnd(1600, 1618).priority(50).motionLoc(DefaultResources.ExMotionLocation)
            .next(e -> HolySwordArts.EXCALIBUR).nextOfTimeout(e -> SlashBlade.prefix("none"))
            .clickAction(HolySwordArts::begin).addTickAction(HolySwordArts::tick).build());

    private SBSDComboRegistry() {
    }
}
