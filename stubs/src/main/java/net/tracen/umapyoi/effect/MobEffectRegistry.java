// Stand-in for Umapyoi's MobEffectRegistry: the effects slashblade_sendims names (not the real class).
package net.tracen.umapyoi.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MobEffectRegistry {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "umapyoi");

    public static final RegistryObject<MobEffect> PANICKING = EFFECTS.register("panicking", () -> new MobEffect(MobEffectCategory.HARMFUL, 0) {
    });
}
