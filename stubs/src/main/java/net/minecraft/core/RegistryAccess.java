// Stand-in for Minecraft's RegistryAccess: the registries a server holds, by key (not the real class).
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    /** Made by the stand-in server from Forge's registries and the data registries it loads. */
    public RegistryAccess(Collection<Registry<?>> held) {
        for (Registry<?> registry : held) registries.put(registry.key(), registry);
    }

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) registry;
    }

    /** Every registry held, for the stand-in server's data loading. */
    public Collection<Registry<?>> registries() {
        return registries.values();
    }
}
