// Stand-in for sjap_adder's mod class: puts its registers on the mod bus (not the real class).
package com.dinzeer.sjapadder;

import com.dinzeer.sjapadder.register.SjaEffect;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class SjapAdder {
    public SjapAdder() {
        SjaEffect.EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
