// Stand-in for sjap_adder's SjaEffect: the effects slashblade_sendims names (not the real class).
package com.dinzeer.sjapadder.register;

import com.dinzeer.sjapadder.effect.ForLifes;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SjaEffect {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "sjap_adder");

    public static final RegistryObject<MobEffect> ForLife = EFFECTS.register("for_life", ForLifes::new);
}
