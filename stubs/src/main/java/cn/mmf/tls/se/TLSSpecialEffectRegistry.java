// Stand-in for TLS's TLSSpecialEffectRegistry: the special effects slashblade_sendims names (not the real class).
package cn.mmf.tls.se;

import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class TLSSpecialEffectRegistry {
    public static final DeferredRegister<SpecialEffect> SPECIAL_EFFECTS = DeferredRegister.create(SpecialEffectsRegistry.SPECIAL_EFFECT.getRegistryKey(), "tls");

    public static final RegistryObject<ExtraPowerSE> EXTRA_POWER = SPECIAL_EFFECTS.register("extra_power", () -> new ExtraPowerSE(0));
    public static final RegistryObject<ExtraPowerSE> BEWITCHED_POWER = SPECIAL_EFFECTS.register("bewitched_power", () -> new ExtraPowerSE(0));
}
