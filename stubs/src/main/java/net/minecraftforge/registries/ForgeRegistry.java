// Stand-in for Forge's ForgeRegistry: a Forge registry over a Minecraft registry store (not the real class).
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> store;

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        this.store = new Registry<>(key);
        RegistryManager.ACTIVE.add(this);
    }

    /** The Minecraft registry behind this one; the server's registry access and tags use it. */
    public Registry<V> store() {
        return store;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public void register(ResourceLocation id, V value) {
        store.register(id, value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return store.m_7745_(id) != null;
    }

    @Override
    public V getValue(ResourceLocation id) {
        // Gives null for an unknown name, unlike Forge, which gives a defaulted registry's default
        // value, such as air for items.
        return store.m_7745_(id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return store.m_7981_(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return store.ids();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + key.m_135782_() + "]";
    }
}
