package com.cyvebex.slashblade_sendims.performance;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Reuses single-element buffer views for the bounded lifetime of one backing buffer.
 * Callers must clear the cache whenever their fixed buffer map is replaced.
 */
public final class FixedBufferViewCache<T> {
    /**
     * Identity keys, because distinct builders may compare equal; each view lives only as long as
     * its builder.
     */
    private final IdentityHashMap<T, Set<T>> views = new IdentityHashMap<>();

    public Set<T> view(T value) {
        Set<T> cached = views.get(value);
        if (cached != null) {
            return cached;
        }

        Set<T> result = Collections.singleton(value);
        // Capped at 64 entries; past that, views are still correct but freshly allocated on every
        // call.
        if (views.size() < 64) {
            views.put(value, result);
        }
        return result;
    }

    public void clear() {
        views.clear();
    }

    public int size() {
        return views.size();
    }
}
