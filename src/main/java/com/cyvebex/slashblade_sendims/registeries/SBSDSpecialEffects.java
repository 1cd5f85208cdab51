package com.cyvebex.slashblade_sendims.registeries;

import com.cyvebex.slashblade_sendims.se.ArcaneA;
import com.cyvebex.slashblade_sendims.se.BlessingAndBane;
import com.cyvebex.slashblade_sendims.se.DistantThunder;
import com.cyvebex.slashblade_sendims.se.NamelessCrownless;
import com.cyvebex.slashblade_sendims.se.NamelessSuppression;
import com.cyvebex.slashblade_sendims.se.ThreeFingers;

import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's blade special effects. An effect with a class in se/ registers that class; the others,
 * like YakumanRegistry's, need no experience level.
 */
public final class SBSDSpecialEffects {
    public static final DeferredRegister<SpecialEffect> SE = DeferredRegister.create(SpecialEffectsRegistry.SPECIAL_EFFECT.getRegistryName(), "slashblade_sendims");

    public static final RegistryObject<SpecialEffect> SPACE_CUT = SE.register("space_cut", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> REVERSE_CURSED_TECHNIQUE = SE.register("reverse_cursed_technique", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> MAHORAGA_FALSE = SE.register("mahoraga_false", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> KINGS_SELECTION = SE.register("kings_selection", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> MANA_BURST = SE.register("mana_burst", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> INVISIBLE_AIR = SE.register("invisible_air", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> AVALON = SE.register("avalon", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> AMAGUMO_CROW = SE.register("amagumo_crow", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> AMAGUMO_WIND = SE.register("amagumo_wind", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> ARCANE_A = SE.register("arcane_a", ArcaneA::new);
    public static final RegistryObject<SpecialEffect> THREE_FINGERS = SE.register("three_fingers", ThreeFingers::new);
    public static final RegistryObject<SpecialEffect> DISTANT_THUNDER = SE.register("distant_thunder", DistantThunder::new);
    public static final RegistryObject<SpecialEffect> NAMELESS_SUPPRESSION = SE.register("nameless_suppression", NamelessSuppression::new);
    public static final RegistryObject<SpecialEffect> NAMELESS_CROWNLESS = SE.register("nameless_crownless", NamelessCrownless::new);
    public static final RegistryObject<SpecialEffect> BLESSING_AND_BANE = SE.register("blessing_and_bane", BlessingAndBane::new);
    public static final RegistryObject<SpecialEffect> ZENITH_APEX = SE.register("zenith_apex", () -> new SpecialEffect(0));
    public static final RegistryObject<SpecialEffect> SKY_RIFT = SE.register("sky_rift", () -> new SpecialEffect(0));

    private SBSDSpecialEffects() {
    }
}
