// Stand-in for Forge's RegistryManager: every Forge registry, vanilla and mod-made, in creation order (not the real class).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final List<ForgeRegistry<?>> registries = new ArrayList<>();

    synchronized void add(ForgeRegistry<?> registry) {
        for (ForgeRegistry<?> held : registries) {
            if (held.getRegistryKey() == registry.getRegistryKey()) throw new IllegalStateException("Registry " + registry.getRegistryName() + " already exists");
        }
        registries.add(registry);
    }

    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        for (ForgeRegistry<?> held : registries) {
            // Keys match only as the same object here; Forge looks the registry up by its name.
            if ((Object) held.getRegistryKey() == key) return (ForgeRegistry<V>) held;
        }
        return null;
    }

    public synchronized List<ForgeRegistry<?>> registries() {
        return List.copyOf(registries);
    }
}
