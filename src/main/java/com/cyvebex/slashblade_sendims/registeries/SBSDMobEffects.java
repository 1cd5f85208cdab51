package com.cyvebex.slashblade_sendims.registeries;

import com.cyvebex.slashblade_sendims.effect.AmplifyEffect;
import com.cyvebex.slashblade_sendims.effect.AvalonEffect;
import com.cyvebex.slashblade_sendims.effect.DimensionStasisEffect;
import com.cyvebex.slashblade_sendims.effect.ManaBurstEffect;
import com.cyvebex.slashblade_sendims.effect.StormPenetrationEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's mob effects, one per class in effect/.
 */
public final class SBSDMobEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "slashblade_sendims");

    public static final RegistryObject<MobEffect> AMPLIFY = MOB_EFFECTS.register("amplify", AmplifyEffect::new);
    public static final RegistryObject<MobEffect> AVALON = MOB_EFFECTS.register("avalon", AvalonEffect::new);
    public static final RegistryObject<MobEffect> DIMENSION_STASIS = MOB_EFFECTS.register("dimension_stasis", DimensionStasisEffect::new);
    public static final RegistryObject<MobEffect> MANA_BURST = MOB_EFFECTS.register("mana_burst", ManaBurstEffect::new);
    public static final RegistryObject<MobEffect> STORM_PENETRATION = MOB_EFFECTS.register("storm_penetration", StormPenetrationEffect::new);

    private SBSDMobEffects() {
    }
}
