// Stand-in for Terra Curio's mod class: puts its registers on the mod bus (not the real class).
package org.confluence.terra_curio;

import org.confluence.terra_curio.misc.ModAttributes;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class TerraCurio {
    public TerraCurio() {
        ModAttributes.ATTRIBUTES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
