package com.cyvebex.slashblade_sendims.registeries;

import com.cyvebex.slashblade_sendims.sa.GoldenCrux;
import com.cyvebex.slashblade_sendims.sa.HolySwordArts;
import com.cyvebex.slashblade_sendims.sa.SukunaArts;
import com.cyvebex.slashblade_sendims.sa.ZenithRiftArts;

import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.slasharts.SlashArts;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's slash arts, on SlashBlade's slash art registry. Like YakumanRegistry's, each enters
 * its own combo state however it is released.
 */
public final class SBSDSlashArtRegistry {
    public static final DeferredRegister<SlashArts> SLASH_ARTS = DeferredRegister.create(SlashArtsRegistry.SLASH_ARTS.getRegistryName(), "slashblade_sendims");

    // Every release, however timed, enters the art's own combo state.
    public static final RegistryObject<SlashArts> MALEVOLENT_SHRINE = SLASH_ARTS.register(SukunaArts.ID.m_135815_(), () -> new SlashArts(e -> SukunaArts.ID)
            .setComboStateJust(e -> SukunaArts.ID).setComboStateSuper(e -> SukunaArts.ID));
    public static final RegistryObject<SlashArts> CALIBURN = SLASH_ARTS.register("caliburn", () -> new SlashArts(e -> HolySwordArts.CALIBURN)
            .setComboStateJust(e -> HolySwordArts.CALIBURN).setComboStateSuper(e -> HolySwordArts.CALIBURN));
    public static final RegistryObject<SlashArts> EXCALIBUR = SLASH_ARTS.register("excalibur", () -> new SlashArts(e -> HolySwordArts.EXCALIBUR)
            .setComboStateJust(e -> HolySwordArts.EXCALIBUR).setComboStateSuper(e -> HolySwordArts.EXCALIBUR));
    public static final RegistryObject<SlashArts> TRUE_JUDGEMENT_CUT = SLASH_ARTS.register(ZenithRiftArts.ID.m_135815_(), () -> new SlashArts(e -> ZenithRiftArts.ID)
            .setComboStateJust(e -> ZenithRiftArts.ID).setComboStateSuper(e -> ZenithRiftArts.ID));
    public static final RegistryObject<SlashArts> GOLDEN_CRUX = SLASH_ARTS.register(GoldenCrux.ART.m_135815_(), () -> new SlashArts(e -> GoldenCrux.ART)
            .setComboStateJust(e -> GoldenCrux.ART).setComboStateSuper(e -> GoldenCrux.ART));

    private SBSDSlashArtRegistry() {
    }
}
