// Stand-in for TLS's mod class: puts its registers on the mod bus (not the real class).
package cn.mmf.tls;

import cn.mmf.tls.se.TLSSpecialEffectRegistry;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class TLS {
    public TLS() {
        TLSSpecialEffectRegistry.SPECIAL_EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
