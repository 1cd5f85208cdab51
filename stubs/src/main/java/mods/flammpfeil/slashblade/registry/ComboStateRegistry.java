// Stand-in for SlashBlade's ComboStateRegistry: the registry of combo states and the native states slashblade_sendims names (not the real class).
package mods.flammpfeil.slashblade.registry;

import java.util.function.Supplier;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

public class ComboStateRegistry {
    public static final DeferredRegister<ComboState> COMBO_STATE = DeferredRegister.create(SlashBlade.prefix("combo_state"), SlashBlade.MODID);
    public static final Supplier<IForgeRegistry<ComboState>> REGISTRY = COMBO_STATE.makeRegistry(RegistryBuilder::new);

    /** No combo: it never times out; a click starts the first swing. */
    public static final RegistryObject<ComboState> NONE = COMBO_STATE.register("none",
            () -> ComboState.Builder.newInstance().next(user -> SlashBlade.prefix("combo_a1")).build());
    /** Ready to swing after a combo; falls back to none. */
    public static final RegistryObject<ComboState> STANDBY = COMBO_STATE.register("standby",
            () -> ComboState.Builder.newInstance().startAndEnd(0, 30).next(user -> SlashBlade.prefix("combo_a1")).build());
    /** The first swing of the standing combo. */
    public static final RegistryObject<ComboState> COMBO_A1 = COMBO_STATE.register("combo_a1",
            () -> ComboState.Builder.newInstance().startAndEnd(0, 30)
                    .next(new ComboState.TimeoutNext(5L, user -> SlashBlade.prefix("standby")))
                    .nextOfTimeout(user -> SlashBlade.prefix("standby")).build());
}
