// Stand-in for Forge's RegistryObject: a named entry filled in once its registry event has run (not the real class).
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    /** Looks the entry up in its registry; called once the registry event is done. */
    @SuppressWarnings("unchecked")
    void updateReference() {
        ForgeRegistry<Object> registry = RegistryManager.ACTIVE.getRegistry((ResourceKey<Registry<Object>>) registryKey);
        value = registry == null ? null : (T) registry.getValue(name);
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        return value != null;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
