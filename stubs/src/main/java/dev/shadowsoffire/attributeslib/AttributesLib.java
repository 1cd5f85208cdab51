// Stand-in for Apothic Attributes' mod class: puts its registers on the mod bus (not the real class).
package dev.shadowsoffire.attributeslib;

import dev.shadowsoffire.attributeslib.api.ALObjects;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class AttributesLib {
    public AttributesLib() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ALObjects.Attributes.REGISTER.register(bus);
        ALObjects.MobEffects.REGISTER.register(bus);
    }
}
