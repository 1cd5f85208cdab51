// Stand-in for Draconic Evolution's DEDamage: the damage types slashblade_sendims names (not the real class).
package com.brandon3055.draconicevolution.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DEDamage {
    public static final ResourceKey<DamageType> KILL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("draconicevolution", "kill"));
}
