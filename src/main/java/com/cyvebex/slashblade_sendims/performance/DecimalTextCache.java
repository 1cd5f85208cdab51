package com.cyvebex.slashblade_sendims.performance;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reuses DecimalFormat instances by pattern and the text they gave for a value. The text is the
 * same DecimalFormat.format gives, since it is only ever produced by that call. Not synchronized:
 * one instance serves one thread.
 */
public final class DecimalTextCache {
    /**
     * Never evicted, so it grows with the number of distinct patterns.
     */
    private final Map<String, DecimalFormat> formatters = new HashMap<>();
    /**
     * Texts by formatter identity, only for the formatters handed out by formatter().
     */
    private final Map<DecimalFormat, Map<Double, String>> texts = new IdentityHashMap<>();

    /**
     * The same pattern always returns the same instance, which also keys its text cache. Callers
     * must not change its settings, or cached texts stop matching what format gives.
     */
    public DecimalFormat formatter(String pattern) {
        DecimalFormat formatter = formatters.get(pattern);
        if (formatter == null) {
            formatter = new DecimalFormat(pattern);
            formatters.put(pattern, formatter);
            // An access-ordered LRU of 1024 values per formatter, so changing values don't grow
            // it without bound.
            texts.put(formatter, new LinkedHashMap<>(64, 0.75F, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<Double, String> eldest) { return size() > 1024; }
            });
        }
        return formatter;
    }

    public String format(DecimalFormat formatter, double value) {
        // Looked up by identity, so an equal formatter made elsewhere does not share the texts.
        Map<Double, String> known = texts.get(formatter);
        // A formatter from elsewhere is used as it is and nothing is kept for it.
        if (known == null) return formatter.format(value);
        // Double keys compare by bits, so -0.0 and 0.0 stay apart, as their texts may.
        return known.computeIfAbsent(value, key -> formatter.format(key.doubleValue()));
    }
}
