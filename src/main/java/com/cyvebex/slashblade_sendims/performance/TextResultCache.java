package com.cyvebex.slashblade_sendims.performance;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the result of a text operation by input text and width, such as trimmed text. It
 * knows nothing about fonts or resources, so callers clear it when either changes. Not
 * synchronized: it is meant for the render thread.
 */
public final class TextResultCache {
    /**
     * Record equality pairs text and width, so the same text at another width is a separate entry.
     */
    private record Key(String text, int width) {}

    /**
     * An access-ordered LRU capped at 1024 entries, like the text widths in NeatRenderCache.
     */
    private final Map<Key, String> results = new LinkedHashMap<>(128, 0.75F, true) {
        // Once a put makes 1025 entries, the least recently used one is evicted, leaving 1024.
        @Override protected boolean removeEldestEntry(Map.Entry<Key, String> eldest) { return size() > 1024; }
    };

    /**
     * Returns null on a miss.
     */
    public String get(String text, int width) {
        return results.get(new Key(text, width));
    }

    /**
     * A null result is not stored, so it still reads as a miss.
     */
    public void put(String text, int width, String result) {
        if (result != null) results.put(new Key(text, width), result);
    }

    public void clear() {
        results.clear();
    }
}
