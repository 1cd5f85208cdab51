// Stand-in for SlashBlade's mod class: registers SlashBlade's registries and items on the mod bus (not the real class).
package mods.flammpfeil.slashblade;

import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class SlashBlade {
    public static final String MODID = "slashblade";

    public SlashBlade() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ComboStateRegistry.COMBO_STATE.register(bus);
        SlashArtsRegistry.SLASH_ARTS.register(bus);
        SpecialEffectsRegistry.SPECIAL_EFFECT.register(bus);
        SlashBladeItems.ITEMS.register(bus);
    }

    public static ResourceLocation prefix(String path) {
        return new ResourceLocation(MODID, path);
    }
}
