// Stand-in for SlashBlade's SlashArtsRegistry: the registry of slash arts (not the real class).
package mods.flammpfeil.slashblade.registry;

import java.util.function.Supplier;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

public class SlashArtsRegistry {
    public static final DeferredRegister<SlashArts> SLASH_ARTS = DeferredRegister.create(SlashBlade.prefix("slash_arts"), SlashBlade.MODID);
    public static final Supplier<IForgeRegistry<SlashArts>> REGISTRY = SLASH_ARTS.makeRegistry(RegistryBuilder::new);

    /** The art of a blade without one: it enters no combo state. */
    public static final RegistryObject<SlashArts> NONE = SLASH_ARTS.register("none", () -> new SlashArts(user -> ComboStateRegistry.NONE.getId()));
}
