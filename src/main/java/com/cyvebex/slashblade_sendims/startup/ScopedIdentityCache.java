/*
 * Holds values keyed by object identity for one session at a time; each value is stored with a
 * context that must equal the lookup's context before it is returned. begin opens a session and
 * returns its generation, and finish with that generation clears the values and closes the
 * session. Every method holds the same lock.
 */
package com.cyvebex.slashblade_sendims.startup;

import java.util.IdentityHashMap;
import java.util.Objects;

public final class ScopedIdentityCache<K, C, V> {
    private record Entry<C, V>(C context, V value) {}

    private IdentityHashMap<K, Entry<C, V>> values = new IdentityHashMap<>();
    private long generation;
    private boolean active;
    private int limit;

    public synchronized long begin(int maximumEntries) {
        values = new IdentityHashMap<>();
        limit = Math.max(0, maximumEntries);
        active = true;
        return ++generation;
    }

    public synchronized V get(K key, C context) {
        if (!active) return null;
        Entry<C, V> entry = values.get(key);
        return entry == null || !Objects.equals(context, entry.context()) ? null : entry.value();
    }

    public synchronized void put(K key, C context, V value) {
        // Once limit entries exist, only existing keys can be replaced; with a limit of 0 nothing
        // is stored.
        if (active && value != null && (values.size() < limit || values.containsKey(key))) {
            values.put(key, new Entry<>(context, value));
        }
    }

    public synchronized void finish(long expectedGeneration) {
        // A finish carrying an older generation, called after a newer begin, leaves the newer
        // session open.
        if (expectedGeneration != generation) return;
        values = new IdentityHashMap<>();
        active = false;
    }

    public synchronized int size() {
        return values.size();
    }
}
