// Stand-in for Minecraft's Registry: ids to values, with holders and the tags loaded for it (not the real class).
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private volatile Map<ResourceLocation, Set<ResourceLocation>> tags = Map.of();

    /** Made by the stand-in registries (Forge's and the server's data registries). */
    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** The registry's own key. */
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Adds an entry; an id or value is registered once. */
    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.m_135782_() + ": " + id);
        Holder.Reference<T> holder = new Holder.Reference<>(this, ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        byValue.put(value, id);
        return holder;
    }

    /** The registered ids, in registration order. */
    public synchronized Set<ResourceLocation> ids() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet()));
    }

    /** get(id): null when absent */
    public synchronized T m_7745_(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.m_203334_();
    }

    /** get(key): null when absent */
    public T m_123013_(ResourceKey<T> entry) {
        return m_7745_(entry.m_135782_());
    }

    /** getKey: null when the value is not registered */
    public synchronized ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    /** getHolder */
    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entry) {
        return Optional.ofNullable(byId.get(entry.m_135782_()));
    }

    /** getHolderOrThrow */
    public Holder.Reference<T> m_246971_(ResourceKey<T> entry) {
        return m_203636_(entry).orElseThrow(() -> new IllegalStateException("Missing key in " + key.m_135782_() + ": " + entry.m_135782_()));
    }

    /** Replaces the tags, each a tag id with its resolved member ids; done when the server loads its data. */
    public void bindTags(Map<ResourceLocation, Set<ResourceLocation>> loaded) {
        tags = Map.copyOf(loaded);
    }

    /** Whether the entry with this id is in the tag. */
    public boolean isIn(TagKey<T> tag, ResourceLocation id) {
        return tags.getOrDefault(tag.location(), Set.of()).contains(id);
    }

    /** Whether the value is in the tag. */
    public boolean isIn(TagKey<T> tag, T value) {
        ResourceLocation id = m_7981_(value);
        return id != null && isIn(tag, id);
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
