// Stand-in for Terra Entity's TEEffects: the effects slashblade_sendims names (not the real class).
package org.confluence.terraentity.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TEEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "terra_entity");

    public static final RegistryObject<MobEffect> DEMONIC_THOUGHTS = EFFECTS.register("demonic_thoughts", () -> new MobEffect(MobEffectCategory.HARMFUL, 0) {
    });
}
