// Stand-in for Umapyoi's mod class: puts its registers on the mod bus (not the real class).
package net.tracen.umapyoi;

import net.tracen.umapyoi.effect.MobEffectRegistry;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Umapyoi {
    public Umapyoi() {
        MobEffectRegistry.EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
