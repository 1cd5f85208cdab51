// Stand-in for Ad Astra's mod class: puts its registers on the mod bus (not the real class).
package earth.terrarium.adastra;

import earth.terrarium.adastra.common.registry.ModRecipeTypes;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class AdAstra {
    public AdAstra() {
        ModRecipeTypes.RECIPE_TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
