package com.cyvebex.slashblade_sendims.registeries;

import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.slasharts.SlashArts;

import net.minecraftforge.registries.DeferredRegister;

/**
 * The mod's slash arts, on SlashBlade's slash art registry.
 */
public final class SBSDSlashArtRegistry {
    public static final DeferredRegister<SlashArts> SLASH_ARTS = DeferredRegister.create(SlashArtsRegistry.SLASH_ARTS.getRegistryName(), "slashblade_sendims");

    private SBSDSlashArtRegistry() {
    }
}
