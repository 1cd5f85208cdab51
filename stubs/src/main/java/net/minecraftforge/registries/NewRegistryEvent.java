// Stand-in for Forge's NewRegistryEvent: where mods make their own registries (not the real class).
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

public class NewRegistryEvent extends Event {
    /** Makes the registry under the key at once; the supplier hands it out. */
    public <V> Supplier<IForgeRegistry<V>> create(ResourceKey<Registry<V>> key, RegistryBuilder<V> builder) {
        // Ignores the builder and makes the registry at once, unlike Forge, whose supplier gives
        // null until the event is over.
        IForgeRegistry<V> registry = new ForgeRegistry<>(key);
        return () -> registry;
    }
}
